/*
 * Fills the reader's recommendation list with each page of results, keeping recommendCount as the
 * running total and choosing the footer from the page size. A page of 10 or more shows more, and a
 * shorter page shows end. When this page and all earlier pages are empty, the footer hides and the
 * empty view appears instead.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;

import java.util.ArrayList;

class ReadBookRecommendCallback implements ListCallback {
        final ReadBook host;

        ReadBookRecommendCallback(ReadBook book) {
            this.host = book;
        }

        @Override
        public void OnAsynRequestFail(String code, String message) {
            // Only code "-1" reacts, hiding the loading and empty views and setting the footer to
            // showMore.
            if(code.equals("-1")) {
                this.host.Toast(message);
                this.host.recommendLoadingView.setVisibility(View.GONE);
                this.host.recommendEmptyView.setVisibility(View.GONE);
                this.host.recommendFooter.showMore();
            }

        }

        @Override
        public void OnGetListDone(ArrayList<BookItem> items) {
            int size = items != null?items.size():0;
            this.host.recommendLoadingView.setVisibility(View.GONE);
            if(this.host.recommendCount <= 0 && size <= 0) {
                this.host.recommendEmptyView.setVisibility(View.VISIBLE);
            }

            if(size >= 10) {
                this.host.recommendFooter.showMore();
            } else if(size > 0 || this.host.recommendCount > 0) {
                this.host.recommendFooter.showEnd();
            } else {
                this.host.recommendFooter.hide();
            }

            this.host.recommendCount += size;
            if(size > 0) {
                this.host.recommendAdapter.addBooks(items, false);
            }

        }
    }
