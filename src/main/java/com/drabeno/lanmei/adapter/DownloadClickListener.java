/*
 * Forwards a download button tap to DownActivity.downloadChapter with the chapter and the row view
 * it was bound in. The adapter's activity must be a DownActivity, or the cast throws.
 */
package com.drabeno.lanmei.adapter;

import android.view.View;

import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.lanmei.down.DownActivity;

class DownloadClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;
    private final   BookChaptersEntity chapter;
    private final View itemView;

    DownloadClickListener(DownloadAdapter adapter,BookChaptersEntity chapter,View itemView) {
        this.adapter = adapter;
        this.chapter = chapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        ((DownActivity) adapter.activity)
        .downloadChapter(chapter,itemView);
    }
}
