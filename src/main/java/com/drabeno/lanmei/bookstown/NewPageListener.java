/*
 * Load-more listener for the New page. onLoadMore sets the list footer to state 0 before
 * New.loadLastupdate fetches the next page; scroll changes are ignored.
 */
package com.drabeno.lanmei.bookstown;

class NewPageListener implements com.drabeno.widget.OnLoadMoreListener {
            final New host;
            NewPageListener(New page) {
                this.host = page;
            }

            @Override
            public void onLoadMore() {
                this.host.listView.setFooterState(0);
                this.host.loadLastupdate();
            }

            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
            }
}
