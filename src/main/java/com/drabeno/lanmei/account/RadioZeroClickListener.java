package com.drabeno.lanmei.account;

import android.view.View;

class RadioZeroClickListener implements View.OnClickListener {
    final Recharge activity;

    RadioZeroClickListener(Recharge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayType(0);
    }
}
