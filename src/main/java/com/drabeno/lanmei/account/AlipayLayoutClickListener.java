/*
 * Click listener for the Alipay layout that calls Recharge.selectPayType with 0, the same value
 * the Alipay radio passes.
 */
package com.drabeno.lanmei.account;

import android.view.View;

class AlipayLayoutClickListener implements View.OnClickListener {
    final Recharge activity;

    AlipayLayoutClickListener(Recharge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayType(0);
    }
}
