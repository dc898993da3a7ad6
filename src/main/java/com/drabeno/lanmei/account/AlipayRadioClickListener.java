/*
 * Click listener for the Alipay radio button, selecting pay type 0 just as tapping the Alipay
 * layout does.
 */
package com.drabeno.lanmei.account;

import android.view.View;

class AlipayRadioClickListener implements View.OnClickListener {
    final Recharge activity;

    AlipayRadioClickListener(Recharge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayType(0);
    }
}
