/*
 * Timer task that posts message 0 to the wheel's stopHandler on each run, skipping runs while that
 * handler is null.
 */
package org.brironor.widget;

import java.util.TimerTask;

final class WheelTimerTask extends TimerTask {
    final ProgressWheel wheel;

    WheelTimerTask(ProgressWheel loadWheel) {
        this.wheel = loadWheel;
    }

    public final void run() {
        if (this.wheel.stopHandler != null) {
            this.wheel.stopHandler.sendEmptyMessage(0);
        }
    }
}
