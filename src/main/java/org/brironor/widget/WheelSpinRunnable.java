/*
 * Background loop that advances a ProgressWheel's angle by step every 12 ms while spinning, asking
 * for a redraw after each step.
 */
package org.brironor.widget;

import android.graphics.Color;

final class WheelSpinRunnable implements Runnable {
    final ProgressWheel wheel;

    WheelSpinRunnable(ProgressWheel loadWheel) {
        this.wheel = loadWheel;
    }

    public final void run() {
        try {
            // The loop stops once spinning is cleared or the angle passes 360; an angle of exactly
            // 360 still gets one more step.
            while (this.wheel.spinning && this.wheel.angle <= 360.0f) {
                ProgressWheel progressWheel = this.wheel;
                progressWheel.angle += this.wheel.step;
                this.wheel.requestRedraw();
                // The progress is yellow up to 270 and red beyond. Past 270, each step also
                // reports progress and posts -1 to updateHandler unless cancelled.
                if (this.wheel.angle <= 270.0f) {
                    this.wheel.setProgressColor(Color.YELLOW);
                } else {
                    this.wheel.setProgressColor(Color.RED);
                    if (!this.wheel.cancelled) {
                        ProgressWheel.onSpinProgress(this.wheel);
                        this.wheel.updateHandler.sendEmptyMessage(-1);
                    }
                }
                try {
                    Thread.sleep(12);
                } catch (InterruptedException e) {
                }
            }
            // onSpinDone runs only when the loop ended by reaching 360, not when spinning was
            // cleared earlier.
            if (this.wheel.angle >= 360.0f) {
                ProgressWheel.onSpinDone(this.wheel);
            }
        } catch (Throwable th) {
            // Any throwable, including one from a listener, ends the loop through onSpinError.
            ProgressWheel.onSpinError(this.wheel);
        }
    }
}
