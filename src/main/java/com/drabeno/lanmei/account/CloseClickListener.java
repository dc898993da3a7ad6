/*
 * Closes the Recharge screen when its header's right-side area is tapped.
 */
package com.drabeno.lanmei.account;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final Recharge activity;

    CloseClickListener(Recharge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
