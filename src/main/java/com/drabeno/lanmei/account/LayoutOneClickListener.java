package com.drabeno.lanmei.account;

import android.view.View;

class LayoutOneClickListener implements View.OnClickListener {
    final Recharge activity;

    LayoutOneClickListener(Recharge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPayType(1);
    }
}
