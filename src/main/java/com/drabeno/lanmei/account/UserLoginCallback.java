/*
 * Completes a login started by AccountClickListener: on success it stores the returned user in
 * Account and redraws, on failure it shows the message; both paths close the loading dialog opened
 * before the request.
 */
package com.drabeno.lanmei.account;

import com.drabeno.basic.DrabenoAlertDialog;
import com.drabeno.entity.UserEntity;
import com.drabeno.callback.BookItem;
import com.drabeno.callback.ContentCallback;

class UserLoginCallback implements ContentCallback {
    final Account account;

    UserLoginCallback(Account account) {
        this.account = account;
    }

    @Override
    public void OnAsynRequestFail(String code, String msg) {
        DrabenoAlertDialog.closeDialog();
        account.showToast(msg);
    }

    @Override
    public void OnGetOneDone(BookItem bookItem) {
        // Setting user before updateView is what switches the screen to the logged-in panel.
        account.user = (UserEntity) bookItem;
                account.updateView();
        DrabenoAlertDialog.closeDialog();
    }
}
