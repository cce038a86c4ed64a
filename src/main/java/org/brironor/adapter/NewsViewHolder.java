/*
 * Caches a news row's title, time and hot badge views for NewsAdapter.
 */
package org.brironor.adapter;

import android.view.View;
import android.widget.TextView;

import org.brironor.widget.MarqueeText;

public final class NewsViewHolder {

	public MarqueeText title;
	public TextView time;
	public View hotBadge;
}
