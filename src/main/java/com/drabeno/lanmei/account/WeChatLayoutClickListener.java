/*
 * Click listener for the WeChat layout that calls Recharge.selectPayType with 1, the same value
 * the WeChat radio passes.
 */
package com.drabeno.lanmei.account;

import android.view.View;

class WeChatLayoutClickListener implements View.OnClickListener {
    final Recharge activity;

    WeChatLayoutClickListener(Recharge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayType(1);
    }
}
