/*
 * Button listener for the paid-chapter confirm dialog raised by ReadBookChapterHandler. The
 * positive button downloads the chosen chapter through ReadBook.downloadChapter. The negative
 * button only sends message 103 on the reader's handler, which ReadBookMessageCallback answers by
 * dismissing dialog 1.
 */
package com.drabeno.lanmei.bookstown;

import com.drabeno.basic.DrabenoAlertDialog;
import com.drabeno.entity.BookChaptersEntity;

class ReadBookBuyDialogListener implements DrabenoAlertDialog.OnSelectClickListener {
            final ReadBookChapterHandler host;
            private final BookChaptersEntity entity;

            ReadBookBuyDialogListener(ReadBookChapterHandler handler, BookChaptersEntity entity) {
                this.host = handler;
                this.entity = entity;
            }

            public void onClickNegativeButton() {
                this.host.host.handler.obtainMessage(103).sendToTarget();
            }

            public void onClickPositiveButton() {
                this.host.host.downloadChapter(this.entity.chapterid);
            }
        }
