/*
 * Receives pages of the chapter list for ReadBook, merges them into host.chapters and
 * chapterAdapter, and keeps chapterCount as the running total. The constructor records the offset
 * the request started from and whether loadMore was set. loadMore decides whether the result leads
 * to opening a chapter or to chained 30-item requests through loadChapters until lastChapterId is
 * in the list.
 */
package com.drabeno.lanmei.bookstown;

import android.view.View;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ListCallback;
import com.drabeno.lanmei.R;

import java.util.ArrayList;

class ReadBookChapterListCallback implements ListCallback {
        final ReadBook host;
        private final int offset;
        private final boolean loadMore;

        ReadBookChapterListCallback(ReadBook book, int offset, boolean loadMore) {
            this.host = book;
            this.offset = offset;
            this.loadMore = loadMore;
        }

        @Override
        public void OnAsynRequestFail(String code, String message) {
            // Only code "-1" reacts: both the loading and empty views are hidden and the footer
            // switches to showMore.
            if(code.equals("-1")) {
                this.host.Toast(message);
                this.host.findViewById(R.id.chapterLoading).setVisibility(View.GONE);
                this.host.findViewById(R.id.chapterEmpty).setVisibility(View.GONE);
                this.host.chapterFooter.showMore();
            }

        }

        @Override
        public void OnGetListDone(ArrayList<BookItem> items) {
            int size = items != null?items.size():0;
            this.host.findViewById(R.id.chapterLoading).setVisibility(View.GONE);
            // The empty view appears only when no chapters were counted from earlier pages and
            // this page is empty too.
            if(this.host.chapterCount <= 0 && size <= 0) {
                this.host.findViewById(R.id.chapterEmpty).setVisibility(View.VISIBLE);
            }

            // A page of 30 or more keeps the more footer; fewer than 30 shows the end footer.
            if(size >= 30) {
                this.host.chapterFooter.showMore();
            } else {
                this.host.chapterFooter.showEnd();
            }

            // chapterCount is updated after the empty check, so that check saw only the total from
            // earlier pages; an empty page adds 0.
            this.host.chapterCount += size;
            if(size > 0) {
                // a request from offset 0 replaces the chapter list
                if(this.offset == 0) {
                    this.host.chapters.clear();
                    this.host.chapterAdapter.clearChapters();
                }

                this.host.chapters.addAll(items);
                this.host.chapterAdapter.addChapters(items, false);
            }

            // Keeps fetching 30 at a time until lastChapterId is loaded, then opens it; an empty page
            // ends the search. Otherwise it opens this page's first item: 60 loaded minus 30
            // received gives index 30.
            if(this.loadMore) {
                if(this.host.lastChapterId > 0 && this.host.indexOfChapter(this.host.lastChapterId) != -1) {
                    this.host.openChapterAt(this.host.indexOfChapter(this.host.lastChapterId));
                } else if(this.host.lastChapterId > 0 && size > 0) {
                    this.host.loadChapters(this.host.chapters.size(), 30, true);
                } else if(this.host.chapters.size() > 0) {
                    this.host.openChapterAt(size > 0 ? this.host.chapters.size() - size : 0);
                }
            }

        }
    }
