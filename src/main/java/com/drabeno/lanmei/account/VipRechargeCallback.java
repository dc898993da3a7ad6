/*
 * Handles the buy-VIP reply: on success it shows the server's text, reloads the account so the new
 * score and VIP expiry appear, and closes the dialog; on failure it shows the message and the
 * dialog stays open.
 */
package com.drabeno.lanmei.account;

import com.drabeno.callback.CommentCallback;

class VipRechargeCallback implements CommentCallback {
    final VipRechargeDialogListener clickListener;

    VipRechargeCallback(VipRechargeDialogListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void OnAsynRequestFail(String code, String msg) {
        clickListener.dialogHolder.account.showToast(msg);
    }

    @Override
    public void OnGetResultDone(String result) {
        clickListener.dialogHolder.account.showToast(result);
        clickListener.dialogHolder.account.loadUser();
        clickListener.dialogHolder.dialog.dismiss();
    }
}
