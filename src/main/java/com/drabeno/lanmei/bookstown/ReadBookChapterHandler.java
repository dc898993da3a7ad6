/*
 * Handler on a given Looper that decides how to open a chapter sent as message 1 with a
 * BookChaptersEntity. A chapter that is not cached and has chaptertype 0 is downloaded, either
 * directly or after a price prompt. Any other chapter is shown from what is already there via
 * showChapter, followed by message 115 to render it.
 */
package com.drabeno.lanmei.bookstown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drabeno.basic.DrabenoAlertDialog;
import com.drabeno.entity.BookChaptersEntity;
import com.drabeno.util.ContentCache;

class ReadBookChapterHandler extends Handler {
        final ReadBook host;

        public ReadBookChapterHandler(ReadBook book, Looper looper) {
            super(looper);
            this.host = book;
        }

        public void handleMessage(Message message) {
            switch(message.what) {
                case 1:
                    BookChaptersEntity entity = (BookChaptersEntity)message.obj;
                    // chapter not cached yet: download it, asking first when it has to be paid for
                    if(!ContentCache.isDownloaded(entity.bid, (int)entity.chapterid) && entity.chaptertype == 0) {
                        // The prompt applies only to unbought chapters of a book that has a coin
                        // price and more chapters than freenum. Users with isvip 1 and an overtime
                        // later than the current time in seconds skip the prompt and download at
                        // once.
                        if(entity.isbuy == 0 && this.host.book.coin > 0 && this.host.book.chapters > this.host.book.freenum) {
                            int now = (int)(System.currentTimeMillis() / 1000L);
                            if(this.host.currentUser != null && this.host.currentUser.isvip == 1 && this.host.currentUser.overtime > now) {
                                this.host.downloadChapter(entity.chapterid);
                            } else {
                                DrabenoAlertDialog.title = "提示";
                                // The price per paid chapter is coin spread over the non-free
                                // chapters using integer division: coin 300, 110 chapters and 10
                                // free give 300 / 100 = 3. The chapters > freenum check above
                                // keeps the divisor above zero.
                                DrabenoAlertDialog.msg = "本章节是收费章节将消耗" + this.host.book.coin / (this.host.book.chapters - this.host.book.freenum) + "个墨玉，是否继续？";
                                DrabenoAlertDialog.confirm = "确定";
                                DrabenoAlertDialog.show(this.host, new ReadBookBuyDialogListener(this, entity));
                            }
                        } else {
                            this.host.downloadChapter(entity.chapterid);
                        }
                    } else {
                        // Message 103 goes out before the chapter is shown. A pendingPosition
                        // above 0 is used once as the start position and then reset to 0, so later
                        // chapters open at position 0.
                        this.host.handler.obtainMessage(103).sendToTarget();
                        if(this.host.pendingPosition > 0) {
                            this.host.showChapter((int)entity.chapterid, this.host.pendingPosition);
                            this.host.pendingPosition = 0;
                        } else {
                            this.host.showChapter((int)entity.chapterid, 0);
                        }

                        this.host.handler.obtainMessage(115).sendToTarget();
                    }
            }

        }
    }
