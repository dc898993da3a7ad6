/*
 * Runnable that posts message 114 on the reader's handler, which ReadBookMessageCallback answers
 * by loading and opening chapters.
 */
package com.drabeno.lanmei.bookstown;

class ReadBookChapterLoader implements Runnable {
        final ReadBook host;

        ReadBookChapterLoader(ReadBook book) {
            this.host = book;
        }

        public synchronized void run() {
            this.host.handler.obtainMessage(114).sendToTarget();
        }
    }
