package org.brironor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon, the title and the four value text views of one status row, so the row can be
 * reused without looking its views up again.
 */
public final class StatusViewHolder {
    public ImageView statusIcon;
    public TextView statusTitle;
    public TextView statusValue1;
    public TextView statusValue2;
    public TextView statusValue3;
    public TextView statusValue4;

    public StatusViewHolder() {
        super();
    }
}
