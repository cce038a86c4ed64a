/*
 * Handler that toggles the visibility of the referenced wheel on each message and notifies
 * progressListener for at most five messages.
 */
package org.brironor.widget;

import android.os.Message;
import android.view.View;

import org.brironor.handler.WeakReferenceHandler;

final class WheelVisibilityHandler extends WeakReferenceHandler {
    final ProgressWheel wheel;

    WheelVisibilityHandler(ProgressWheel loadWheel, ProgressWheel progressWheel) {
        super(progressWheel);
        this.wheel = loadWheel;
    }

    protected final void dispatch(Object object, Message message) {
        boolean z = false;
        ProgressWheel progressWheel = (ProgressWheel) object;
        // Visibility is read from this.wheel but set on the referent. VISIBLE becomes INVISIBLE,
        // and anything else, GONE included, becomes VISIBLE.
        if (this.wheel.getVisibility() == View.VISIBLE) {
            progressWheel.setVisibility(View.INVISIBLE);
        } else {
            progressWheel.setVisibility(View.VISIBLE);
        }
        // progressCount grows on every message that finds a listener. Only counts 0 to 4 pass, and
        // the flag is true only when the count has just become 1.
        if (this.wheel.progressListener != null && this.wheel.progressCount++ < 5) {
            if (this.wheel.progressCount == 1) {
                z = true;
            }
            this.wheel.progressListener.onWidgetStateChangedWithFlags(this.wheel.spinListener, z, true);
        }
    }
}
