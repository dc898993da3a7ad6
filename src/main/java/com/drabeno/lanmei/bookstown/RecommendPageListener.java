/*
 * Load-more listener for Recommend. onLoadMore sets the list footer to state 0 and then calls
 * loadRecommend; scroll changes are ignored.
 */
package com.drabeno.lanmei.bookstown;

class RecommendPageListener implements com.drabeno.widget.OnLoadMoreListener {
            final Recommend host;

            RecommendPageListener(Recommend recommend) {
                this.host = recommend;
            }

            @Override
            public void onLoadMore() {
                this.host.listView.setFooterState(0);
                this.host.loadRecommend();
            }

            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
            }
        }
