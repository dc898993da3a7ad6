/*
 * Handler.Callback on the reader's message loop that turns what the other ReadBook tasks send into
 * UI work. Message 1 carries clock text for the time label and the page footer; 102 and 103 show
 * and dismiss dialog 1. Message 114 loads the book's chapter list and opens the resume chapter,
 * and 115 lays out and draws the current chapter. It returns false for every message, so Handler's
 * own handleMessage still runs afterwards.
 */
package com.drabeno.lanmei.bookstown;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drabeno.lanmei.R;
import com.drabeno.lanmei.adapter.ChapterAdapter;
import com.drabeno.service.api.ChapterService;

import java.io.IOException;
import java.util.ArrayList;

class ReadBookMessageCallback implements Handler.Callback {
        final ReadBook host;

        ReadBookMessageCallback(ReadBook book) {
            this.host = book;
        }

        public boolean handleMessage(Message message) {
            switch(message.what) {
                case 1:
                    ((TextView)this.host.findViewById(R.id.readTime)).setText(message.obj.toString());
                    this.host.pageFactory.setTime(message.obj.toString());
                    this.host.refreshPage();
                    break;
                case 102:
                    // dismissDialog(1) throws when dialog 1 was never shown. The empty catches let
                    // repeated 102 or 103 messages pass without effect.
                    try {
                        this.host.showDialog(1);
                    } catch (Exception e) {
                    }
                    break;
                case 103:
                    try {
                        this.host.dismissDialog(1);
                    } catch (Exception e) {
                    }
                    break;
                case 114:
                    // The list comes from ChapterService with limit 100000 and offset 0, and it
                    // replaces host.chapters whatever that held before.
                    this.host.chapters = (ArrayList)ChapterService.getInstance().queryChapters(this.host.bookId, 100000, 0);
                    if(this.host.chapters != null && this.host.chapters.size() > 0) {
                        // The adapter is built only once; on a later 114 only the resume step
                        // below runs.
                        if(this.host.chapterAdapter == null) {
                            this.host.chapterAdapter = new ChapterAdapter(this.host);
                            // A priced book sets selectMode 1 unless the user is a VIP whose
                            // overtime is still in the future, who gets 0. Free books leave
                            // selectMode as the adapter created it.
                            if(this.host.book.coin > 0) {
                                this.host.chapterAdapter.selectMode = 1;
                                int now = (int)(System.currentTimeMillis() / 1000L);
                                // VIP members whose membership has not expired read paid chapters freely
                                if(this.host.currentUser != null && this.host.currentUser.isvip == 1 && this.host.currentUser.overtime > now) {
                                    this.host.chapterAdapter.selectMode = 0;
                                }
                            }

                            this.host.chapterListView.setAdapter(this.host.chapterAdapter);
                            int size = this.host.chapters.size();
                            this.host.chapterCount += size;
                            if(size > 0) {
                                this.host.chapterAdapter.addChapters(this.host.chapters, false);
                            }

                            this.host.findViewById(R.id.chapterLoading).setVisibility(View.GONE);
                            // The footer hides once the loaded count reaches totalChapters: 120 of
                            // 120 hides it, while 90 of 120 shows more.
                            if(this.host.chapterCount >= this.host.totalChapters) {
                                this.host.chapterFooter.hide();
                            } else {
                                this.host.chapterFooter.showMore();
                            }
                        }

                        // Resume: if the saved chapter is not loaded yet, fetch 30 more after the
                        // current ones; otherwise open it where it stands. With no saved
                        // chapter, open the first.
                        if(this.host.lastChapterId > 0) {
                            if(this.host.indexOfChapter(this.host.lastChapterId) == -1) {
                                this.host.loadChapters(this.host.chapters.size(), 30, true);
                            } else {
                                this.host.openChapterAt(this.host.indexOfChapter(this.host.lastChapterId));
                            }
                        } else {
                            this.host.openChapterAt(0);
                        }
                    } else if(this.host.chapterAdapter == null) {
                        this.host.chapterAdapter = new ChapterAdapter(this.host);
                        if(this.host.book.coin > 0) {
                            this.host.chapterAdapter.selectMode = 1;
                            int now = (int)(System.currentTimeMillis() / 1000L);
                            if(this.host.currentUser != null && this.host.currentUser.isvip == 1 && this.host.currentUser.overtime > now) {
                                this.host.chapterAdapter.selectMode = 0;
                            }
                        }

                        this.host.chapterListView.setAdapter(this.host.chapterAdapter);
                        this.host.loadChapters(0, 100000, true);
                    }
                    break;
                case 115:
                    this.host.setBookName(this.host.book.bookname);
                    this.host.setChapterName(this.host.chapterName);
                    try {
                        // If loadContent throws IOException, only a warning is logged; the widget
                        // is still told to redraw with the bitmaps it already had.
                        this.host.pageFactory.loadContent();
                        this.host.preparePage();
                        this.host.pageFactory.drawPage(this.host.currentCanvas);
                        this.host.pageWidget.needsReload = true;
                        this.host.pageWidget.setBitmaps(this.host.currentBitmap, this.host.nextBitmap);
                    } catch (IOException e) {
                        Log.w("ReadBook", e.getMessage());
                    }

                    this.host.pageWidget.needsRedraw = true;
                    this.host.pageWidget.refresh();
                    // The read position is taken from pageFactory after drawing, so both the
                    // displayed and the saved position match the page just laid out.
                    int position = this.host.pageFactory.readPosition;
                    this.host.setChapterName(this.host.chapterName);
                    this.host.setReadPosition(position);
                    this.host.saveReadPosition(position);
                    this.host.refreshPage();
            }

            return false;
        }
    }
