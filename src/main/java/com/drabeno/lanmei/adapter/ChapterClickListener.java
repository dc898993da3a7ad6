/*
 * Handles a tap on a chapter row by reading the adapter's viewMode at click time, not at bind
 * time. Mode 0 calls ReadBook.openChapter, mode 1 calls BookDetail.openReader, mode 2 calls
 * ChapterList.openReader, and any other value does nothing. The adapter's activity must be the
 * matching class, or the cast throws ClassCastException.
 */
package com.drabeno.lanmei.adapter;

import android.view.View;

import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.lanmei.bookstown.BookDetail;
import com.drabeno.lanmei.bookstown.ChapterList;
import com.drabeno.lanmei.bookstown.ReadBook;

class ChapterClickListener implements View.OnClickListener {
    final ChapterAdapter adapter;
    private final  BookChaptersEntity chapter;

    ChapterClickListener(ChapterAdapter adapter,BookChaptersEntity chapter) {
        this.adapter = adapter;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.viewMode == 0) {
            ((ReadBook) adapter.activity)
                    .openChapter(chapter);
        } else {
            if (adapter.viewMode == 1) {
                ((BookDetail) adapter.activity)
                        .openReader(chapter);
            } else {
                if (adapter.viewMode == 2) {
                    ((ChapterList) adapter.activity)
                            .openReader(chapter);
                }
            }
        }
    }
}
