/*
 * Receives the outcome of a comment page request and feeds it into the host CommentList. Its
 * offset grows by the number of comments received, so the next loadComments call continues after
 * them.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;

import java.util.ArrayList;

/**
 * Result handler for one page of comments. Both paths hide the content view and show the list.
 */
class CommentListLoadCallback implements ListCallback {
            final CommentList host;
            CommentListLoadCallback(CommentList list) {
                this.host = list;
            }

            @Override
            public void OnAsynRequestFail(String code, String message) {
                // Failures with any code other than "-1" change nothing, leaving the views and the
                // footer as they were.
                if(code.equals("-1")) {
                    this.host.contentView.setVisibility(View.GONE);
                    this.host.commentListView.setVisibility(View.VISIBLE);
                    this.host.commentListView.setFooterState(1);
                    this.host.Toast(message);
                }

            }

            @Override
            public void OnGetListDone(ArrayList<BookItem> items) {
                this.host.contentView.setVisibility(View.GONE);
                this.host.commentListView.setVisibility(View.VISIBLE);
                // A null list counts as size 0. Receiving 20 comments at offset 40 appends them
                // and moves offset to 60; a page of 0 sets footer state -1 and leaves offset as it
                // is.
                int size = items != null?items.size():0;
                if(size > 0) {
                    this.host.offset += size;
                    this.host.commentAdapter.addComments(items, false);
                    this.host.commentListView.setFooterState(1);
                } else {
                    this.host.commentListView.setFooterState(-1);
                }

            }
}
