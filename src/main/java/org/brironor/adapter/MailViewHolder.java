/*
 * Caches the child views of one mail row so MailAdapter can rebind a recycled row without
 * searching its layout again.
 */
package org.brironor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class MailViewHolder {

	public TextView title;
	public TextView sender;
	public TextView time;

	public View newsBadge;
	public ImageView avatar;
	public ImageView control;
}
