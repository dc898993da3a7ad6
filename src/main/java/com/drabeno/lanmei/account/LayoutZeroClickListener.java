package com.drabeno.lanmei.account;

import android.view.View;

class LayoutZeroClickListener implements View.OnClickListener {
    final Recharge activity;

    LayoutZeroClickListener(Recharge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayType(0);
    }
}
