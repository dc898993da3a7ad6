/*
 * Start screens shown as pages of a switch layout, with one indicator image per page and an enter
 * button. onCreate inflates the layout and calls setupViews, which pairs indicators with pages and
 * registers PageSelectedListener. That listener feeds page changes into showPage, which updates
 * the shared currentPage and, on the last page, reveals the button leading to the main tabbed
 * activity.
 */
package com.drabeno.lanmei;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.widget.SwitchLayout;

public class StartScreensActivity
        extends DrabenoActivity {
    SwitchLayout switchLayout;
    LinearLayout indicatorLayout;
    ImageView[] indicators;
    int pageCount;
    int currentPage;
    Button enterButton;

    private void setupViews() {
        this.switchLayout = (SwitchLayout) findViewById(R.id.view_pagers);
        this.indicatorLayout = (LinearLayout) findViewById(R.id.pageindicatorlayout);
        this.enterButton = (Button) findViewById(R.id.directhome);
        // The page count comes from the switch layout's children; the indicator layout must hold
        // at least that many ImageView children, and at least one page is needed for the index-0
        // access below.
        this.pageCount = this.switchLayout.getChildCount();
        this.indicators = new ImageView[this.pageCount];
        for (int i = 0; i < this.pageCount; i++) {
            this.indicators[i] = ((ImageView) this.indicatorLayout.getChildAt(i));
            this.indicators[i].setTag(i);
        }
        this.currentPage = 0;
        this.indicators[this.currentPage].setEnabled(false);
        this.switchLayout.setOnViewChangeListener(new PageSelectedListener(this));
    }

    // Switches the indicator to the given page; the enter button only shows on the last page
    final void showPage(int position) {
        if ((position >= 0) && (position <= this.pageCount - 1) && (this.currentPage != position)) {
            this.indicators[this.currentPage].setVisibility(View.GONE);
            this.indicators[position].setVisibility(View.VISIBLE);
            this.currentPage = position;
            if (this.currentPage == this.pageCount - 1) {
                this.enterButton.setVisibility(View.VISIBLE);
                // A new click listener is attached each time the last page is reached; with
                // pageCount 3, showPage(2) shows the button and showPage(1) hides it again.
                this.enterButton.setOnClickListener(new EnterZhuyeClickListener(this));
            } else {
                this.enterButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_screens);
        setupViews();
    }
}
