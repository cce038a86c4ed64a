/*
 * A vertical seek bar that forwards the progress-change, start-tracking and stop-tracking hooks of
 * AbsVerticalSeekBar to one optional SeekBarListener. With no listener set, only the base progress
 * handling runs.
 */
package org.brironor.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalSeekBar extends AbsVerticalSeekBar {
    private SeekBarListener listener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        // Defaults to the platform seek bar style.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final void onProgressChanged(float progress, boolean trigger) {
        super.onProgressChanged(progress, trigger);
        if (listener!=null) {
            // Runs after the base class has handled the change, and reports getCurrentProgress()
            // rather than the raw progress argument.
            listener.onProgressChanged(this, getCurrentProgress(), trigger);
        }
    }

    @Override
    final void onStopTracking() {
        if (listener!=null) {
            listener.onStopTrackingTouch(this);
        }
    }
    
    @Override
    final void onStartTracking() {
        if (listener!=null) {
            listener.onStartTrackingTouch(this);
        }
    }

    public final void setListener(SeekBarListener listener) {
        this.listener = listener;
    }
}
