/*
 * Click listener for the WeChat radio button, selecting pay type 1 just as tapping the WeChat
 * layout does.
 */
package com.drabeno.lanmei.account;

import android.view.View;

class WeChatRadioClickListener implements View.OnClickListener {
    final Recharge activity;

    WeChatRadioClickListener(Recharge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayType(1);
    }
}
