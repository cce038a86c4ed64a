/*
 * Callbacks for VerticalSeekBar: progress changes, flagged when the user caused them, plus the
 * start and end of touch tracking.
 */
package org.brironor.widget;

public interface SeekBarListener {
    public void onProgressChanged(VerticalSeekBar VerticalSeekBar, int progress, boolean fromUser);
    public void onStartTrackingTouch(VerticalSeekBar VerticalSeekBar);
    public void onStopTrackingTouch(VerticalSeekBar VerticalSeekBar);
}
