/*
 * Runs the Alipay payment off the UI thread and posts the raw result string to Recharge's handler
 * as message 1, where PayResultHandler reads the status and closes the loading dialog.
 */
package com.drabeno.lanmei.account;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    final AlipayOrderCallback callback;
    private final String orderInfo;

    AlipayPayRunnable(AlipayOrderCallback callback, String orderInfo) {
        this.callback = callback;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(callback.payClickListener.activity);
        // Blocks until the payment flow returns its result string.
        String res = payTask.pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = res;
        // The handler was created on the main thread, so the message is handled there, where views
        // may be touched.
        callback.payClickListener.activity.handler.sendMessage(msg);
    }
}
