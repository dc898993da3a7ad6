/*
 * Click listener that passes every click on its view to CommentList.refresh, with the list kept as
 * host.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

class CommentListClickListener implements View.OnClickListener {
            final CommentList host;
            CommentListClickListener(CommentList list) {
                this.host = list;
            }

            @Override
            public void onClick(View view) {
                this.host.refresh();
            }
}
