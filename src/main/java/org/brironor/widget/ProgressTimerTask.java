/*
 * Timer task that posts message 111 to the bar's handler on each run; ProgressHandler ticks for
 * any message.
 */
package org.brironor.widget;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final ProgressBar bar;

    ProgressTimerTask(ProgressBar bar) {
        this.bar = bar;
    }

    public final void run() {
        this.bar.handler.sendEmptyMessage(111);
    }
}
