/*
 * Handles the server reply to a comment post on PostComment. A result of "1" finishes the
 * activity, first setting result 101 with action "success" when the page came from ReadBook; any
 * other result keeps the page open. Both the success and failure paths close the
 * DrabenoAlertDialog.
 */
package com.drabeno.lanmei.bookstown;

import android.content.Intent;

import com.drabeno.basic.DrabenoAlertDialog;
import com.drabeno.callback.CommentCallback;

class PostCommentResponseCallback implements CommentCallback {
            final PostComment host;
            PostCommentResponseCallback(PostComment comment) {
                this.host = comment;
            }

            @Override
            public void OnAsynRequestFail(String code, String message) {
                // Only code "-1" shows the message as a toast, but the dialog is closed for every
                // failure code.
                if(code.equals("-1")) {
                    this.host.Toast(message);
                }

                DrabenoAlertDialog.closeDialog();
            }

            @Override
            public void OnGetResultDone(String result) {
                if(result.equals("1")) {
                    if("ReadBook".equals(this.host.fromPage)) {
                        Intent intent = new Intent(this.host, ReadBook.class);
                        intent.setAction("success");
                        this.host.setResult(101, intent);
                    }

                    this.host.finish();
                }

                DrabenoAlertDialog.closeDialog();
            }
}
