/*
 * Background loop that runs while host.autoScroll is true. It counts seconds in host.tickCount and
 * sends message 2 to scrollHandler each time the count reaches 5, then restarts the count from 1.
 */
package com.drabeno.lanmei.bookstown;

class RecommendAutoScrollTask implements Runnable {
            final Recommend host;

            RecommendAutoScrollTask(Recommend recommend) {
                this.host = recommend;
            }

            public void run() {
                while(this.host.autoScroll) {
                    try {
                        // every fifth second ask the handler to advance the gallery
                        while(true) {
                            // Starting from tickCount 1, four sleeps raise it to 5 and the fifth
                            // sleep sends, so messages come five seconds apart. An interrupt is
                            // only logged, and the outer loop resumes if autoScroll is still true.
                            Thread.sleep(1000L);
                            if(this.host.tickCount == 5) {
                                this.host.tickCount = 1;
                                this.host.scrollHandler.sendEmptyMessage(2);
                                break;
                            }

                            ++this.host.tickCount;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
}
