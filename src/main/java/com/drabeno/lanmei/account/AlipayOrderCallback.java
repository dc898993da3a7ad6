/*
 * Receives the Alipay order string from the server and starts AlipayPayRunnable on a new thread,
 * since PayTask.pay runs synchronously. On failure it shows the message and closes the loading
 * dialog that PayClickListener opened.
 */
package com.drabeno.lanmei.account;

import com.drabeno.callback.CommentCallback;

class AlipayOrderCallback implements CommentCallback {
    final PayClickListener payClickListener;

    AlipayOrderCallback(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    @Override
    public void OnAsynRequestFail(String code, String msg) {
        payClickListener.activity.Toast(msg);
        payClickListener.activity.loadingDialog.dismiss();
    }

    @Override
    public void OnGetResultDone(String result) {
        new Thread(new AlipayPayRunnable(this, result)).start();
    }
}
