/*
 * Clock tick for the reader. Each run first reschedules itself on host.handler 3 seconds later
 * through host.clockTask. It then sends message 1 carrying the current time formatted as "kk:mm",
 * where the hour runs from 1 to 24.
 */
package com.drabeno.lanmei.bookstown;

import java.text.SimpleDateFormat;
import java.util.Date;

class ReadBookClockTask implements Runnable {
        final ReadBook host;

        ReadBookClockTask(ReadBook book) {
            this.host = book;
        }

        public void run() {
            this.host.handler.postDelayed(this.host.clockTask, 3000L);
            SimpleDateFormat format = new SimpleDateFormat("kk:mm");
            Date now = new Date();
            if(-1 != now.getMinutes() && this.host.handler != null) {
                this.host.handler.obtainMessage(1, format.format(now)).sendToTarget();
            }

        }
    }
