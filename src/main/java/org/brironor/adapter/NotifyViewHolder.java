/*
 * Caches the title, description, date, icon and count views of one notification row for
 * NotifyAdapter.
 */
package org.brironor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class NotifyViewHolder {

	public TextView title;
	public TextView desc;
	public ImageView icon;
	public TextView date;
	public TextView count;
}
