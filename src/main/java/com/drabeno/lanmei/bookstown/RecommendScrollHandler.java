/*
 * Handler built without an explicit Looper, so it runs on the looper of the thread that creates
 * it. It advances the banner gallery when RecommendAutoScrollTask sends message 2 and ignores
 * every other what value.
 */
package com.drabeno.lanmei.bookstown;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class RecommendScrollHandler extends Handler {
            final Recommend host;

            RecommendScrollHandler(Recommend recommend) {
                this.host = recommend;
            }

            public void handleMessage(Message message) {
                switch(message.what) {
                    case 2:
                        // Wraps to 0 after the last item. A wrap sends DPAD_LEFT and any other
                        // advance sends DPAD_RIGHT before selecting with animation.
                        int next = this.host.gallery.getSelectedItemPosition() + 1;
                        if(next == this.host.gallery.getCount()) {
                            next = 0;
                            this.host.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                        } else {
                            this.host.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                        }

                        this.host.gallery.setSelection(next, true);
                }

            }
}
