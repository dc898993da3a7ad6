/*
 * Click listener that forwards each click on its view to New.refresh, with the page kept as host.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

class NewClickListener implements View.OnClickListener {
            final New host;
            NewClickListener(New page) {
                this.host = page;
            }

            @Override
            public void onClick(View view) {
                this.host.refresh();
            }
}
