package com.drabeno.lanmei.bookstown;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;

import java.util.ArrayList;

/**
 * Result handler for one page of comments. Both paths hide the content view (8, GONE) and show the
 * list (0, VISIBLE).
 */
class CommentListLoadCallback implements ListCallback {
            final CommentList host;
            CommentListLoadCallback(CommentList list) {
                this.host = list;
            }

            @Override
            public void OnAsynRequestFail(String code, String message) {
                // Only failure code "-1" touches the UI. Any other code is silently ignored.
                if(code.equals("-1")) {
                    this.host.contentView.setVisibility(8);
                    this.host.commentListView.setVisibility(0);
                    this.host.commentListView.setFooterState(1);
                    this.host.Toast(message);
                }

            }

            @Override
            public void OnGetListDone(ArrayList<BookItem> items) {
                this.host.contentView.setVisibility(8);
                this.host.commentListView.setVisibility(0);
                // A null list counts as an empty page. The offset advances by the items received,
                // so the next request continues after them.
                int size = items != null?items.size():0;
                if(size > 0) {
                    this.host.offset += size;
                    this.host.commentAdapter.addComments(items, false);
                    this.host.commentListView.setFooterState(1);
                } else {
                    // An empty page sets load state -1 and leaves the offset unchanged.
                    this.host.commentListView.setFooterState(-1);
                }

            }
}
