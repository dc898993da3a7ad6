/*
 * Receives the user-info reply started in Account.loadUser, replacing Account.user with the
 * server's copy and redrawing, or showing the error message on failure.
 */
package com.drabeno.lanmei.account;

import com.drabeno.entity.UserEntity;
import com.drabeno.callback.BookItem;
import com.drabeno.callback.ContentCallback;

class AccountLoadCallback implements ContentCallback {
    final Account account;

    AccountLoadCallback(Account account) {
        this.account = account;
    }

    @Override
    public void OnAsynRequestFail(String code, String msg) {
        account.showToast(msg);
    }

    @Override
    public void OnGetOneDone(BookItem bookItem) {
        // The reply is cast to UserEntity, so the request must deliver that type.
        account.user =(UserEntity)bookItem;
        account.updateView();
    }
}
