/*
 * Load-more listener for Rank. onLoadMore sets the footer to state 0 and then calls loadRank for
 * the next page; scroll changes are ignored.
 */
package com.drabeno.lanmei.bookstown;

class RankPageListener implements com.drabeno.widget.OnLoadMoreListener {
            final Rank host;

            RankPageListener(Rank rank) {
                this.host = rank;
            }

            @Override
            public void onLoadMore() {
                this.host.listView.setFooterState(0);
                this.host.loadRank();
            }

            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
            }
        }
