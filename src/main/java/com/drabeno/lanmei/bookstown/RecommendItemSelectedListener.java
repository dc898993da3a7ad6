/*
 * Keeps the banner indicators in step with the gallery. Each selection checks indicator position %
 * 3, so positions 0, 3 and 6 all check the first indicator; clearing the selection changes
 * nothing.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;
import android.widget.AdapterView;

class RecommendItemSelectedListener implements AdapterView.OnItemSelectedListener {
            final Recommend host;

            RecommendItemSelectedListener(Recommend recommend) {
                this.host = recommend;
            }

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                this.host.indicators[position % 3].setChecked(true);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        }
