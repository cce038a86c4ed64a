/*
 * Row view cache that MissionAdapter stores in each recycled row's tag.
 */
package org.brironor.utils.dialog;

import android.widget.ImageView;
import android.widget.TextView;

public final class MissionViewHolder {
	public TextView titleView;
	public ImageView stateIcon;
}
