/*
 * Handler that calls tick() on its ProgressBar for every message, on the handler's looper thread.
 */
package org.brironor.widget;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final ProgressBar bar;

    ProgressHandler(ProgressBar bar) {
        this.bar = bar;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        this.bar.tick();
    }
}
