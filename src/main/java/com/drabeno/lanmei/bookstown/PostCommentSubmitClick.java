/*
 * Submit button handler for PostComment. It checks the network, then the login, then the content,
 * and only then calls submitComment with the trimmed text.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

import com.drabeno.lanmei.R;
import com.drabeno.util.NetworkUtil;

class PostCommentSubmitClick implements View.OnClickListener {
            final PostComment host;
            PostCommentSubmitClick(PostComment comment) {
                this.host = comment;
            }

            public void onClick(View view) {
                // With no network, only a toast is shown; the login and content checks do not run.
                if(!NetworkUtil.isNetworkAvailable()) {
                    this.host.Toast("网络错误");
                } else {
                    // Without a user only the login dialog opens; the comment is submitted on a
                    // later tap.
                    if(this.host.currentUser == null) {
                        this.host.dialogLogin(new PostCommentLoginCallback(this));
                        return;
                    }

                    // Trimming means input made only of whitespace counts as empty and shows the
                    // comment_empty string instead of submitting.
                    String content = this.host.contentInput.getText().toString().trim();
                    if(content.length() <= 0) {
                        this.host.Toast(this.host.getResources().getString(R.string.comment_empty));
                    } else {
                        this.host.submitComment(content);
                    }
                }

            }
}
