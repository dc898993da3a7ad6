/*
 * Listens for the WeChat pay broadcast that Recharge registers for. When its errCode extra is "0",
 * it sets result code 1001 with action "1" and closes Recharge; any other code, or no extra,
 * leaves the screen open.
 */
package com.drabeno.lanmei.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeChatPayReceiver extends BroadcastReceiver {
    final Recharge activity;

    WeChatPayReceiver(Recharge recharge) {
        activity = recharge;
    }

    @Override
    public void onReceive(Context c, Intent i) {
        if ("we.chat.pay.callback".equals(i.getAction())) {
            // Starts as empty text, so a missing extra fails the "0" check below.
            String errCode = "";
            if (i.hasExtra("errCode")) {
                errCode = i.getStringExtra("errCode");
            }
            if (errCode.equals("0")) {
                Intent data = new Intent();
                data.setAction("1");
                activity.setResult(1001, data);
                activity.finish();
            }
        }
    }
}
