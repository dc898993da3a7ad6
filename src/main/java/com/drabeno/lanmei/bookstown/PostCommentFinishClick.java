/*
 * Click handler that closes PostComment. When the page was opened from ReadBook, it first sets
 * result code 101 with an intent whose action is "success", the same result
 * PostCommentResponseCallback sets after a successful post.
 */
package com.drabeno.lanmei.bookstown;

import android.content.Intent;
import android.view.View;

class PostCommentFinishClick implements View.OnClickListener {
            final PostComment host;
            PostCommentFinishClick(PostComment comment) {
                this.host = comment;
            }

            public void onClick(View view) {
                if("ReadBook".equals(this.host.fromPage)) {
                    Intent intent = new Intent(this.host, ReadBook.class);
                    intent.setAction("success");
                    this.host.setResult(101, intent);
                }

                this.host.finish();
            }
}
