/*
 * Click listener that sends each click on its view to Rank.refresh, with the Rank kept as host.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

class RankClickListener implements View.OnClickListener {
            final Rank host;

            RankClickListener(Rank rank) {
                this.host = rank;
            }

            public void onClick(View view) {
                this.host.refresh();
            }
        }
