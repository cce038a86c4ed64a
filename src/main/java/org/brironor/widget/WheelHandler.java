/*
 * Handler for a ProgressWheel. Message 0 invalidates the wheel so that it redraws; any other
 * message, when a progressListener is set, sends it the wheel's spinListener with true.
 */
package org.brironor.widget;

import android.os.Message;

import org.brironor.handler.WeakReferenceHandler;

final class WheelHandler extends WeakReferenceHandler {
    final ProgressWheel wheel;

    WheelHandler(ProgressWheel loadWheel, ProgressWheel progressWheel) {
        super(progressWheel);
        this.wheel = loadWheel;
    }

    protected final void dispatch(Object object, Message message) {
        if (message.what == 0) {
            this.wheel.invalidate();
        } else if (this.wheel.progressListener != null) {
            this.wheel.progressListener.onWidgetStateChanged(this.wheel.spinListener, true);
        }
    }
}
