package com.drabeno.lanmei.account;

import android.view.View;

class RadioOneClickListener implements View.OnClickListener {
    final Recharge activity;

    RadioOneClickListener(Recharge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayType(1);
    }
}
