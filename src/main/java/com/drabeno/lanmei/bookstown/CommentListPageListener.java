/*
 * Load-more listener for the comment list. Each onLoadMore sets the footer to state 0 and then
 * asks CommentList.loadComments for the next page; scroll changes are ignored.
 */
package com.drabeno.lanmei.bookstown;

class CommentListPageListener implements com.drabeno.widget.OnLoadMoreListener {
            final CommentList host;
            CommentListPageListener(CommentList list) {
                this.host = list;
            }

            @Override
            public void onLoadMore() {
                this.host.commentListView.setFooterState(0);
                this.host.loadComments();
            }

            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
            }
}
