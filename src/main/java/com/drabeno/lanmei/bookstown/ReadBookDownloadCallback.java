/*
 * Handles the reply to downloading one chapter for ReadBook. On completion it sends message 103,
 * then reads the outcome from ContentCache rather than from the item. A cached chapter is shown
 * from position 0 with the page widget forced to reload and reset its scroll, and message 115 then
 * renders it.
 */
package com.drabeno.lanmei.bookstown;

import com.drabeno.callback.BookItem;
import com.drabeno.callback.ContentCallback;
import com.drabeno.util.ContentCache;

class ReadBookDownloadCallback implements ContentCallback {
        final ReadBook host;
        private final long chapterId;

        ReadBookDownloadCallback(ReadBook book, long chapterId) {
            this.host = book;
            this.chapterId = chapterId;
        }

        public void OnGetOneDone(BookItem item) {
            this.host.handler.obtainMessage(103).sendToTarget();
            // If the chapter is still missing from the cache, only a toast appears and nothing is
            // drawn.
            if(!ContentCache.isDownloaded(this.host.bookId, (int)this.chapterId)) {
                this.host.Toast("下载失败,无法读取内容");
            } else {
                this.host.pageWidget.needsReload = true;
                this.host.pageWidget.resetScroll = true;
                this.host.showChapter((int)this.chapterId, 0);
                this.host.handler.obtainMessage(115).sendToTarget();
            }
        }

        @Override
        public void OnAsynRequestFail(String code, String message) {
            // Only code "-1" shows a toast and sends 103; other failure codes send no message.
            if(code.equals("-1")) {
                this.host.Toast(message);
                this.host.handler.obtainMessage(103).sendToTarget();
            }

        }
    }
