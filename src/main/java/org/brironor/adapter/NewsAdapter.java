/*
 * Shows NewsItem rows with a marquee title, a time, and a badge that is visible only for hot
 * items. Child views are cached in a NewsViewHolder tag when a row is first inflated and are
 * reused for recycled rows.
 */
package org.brironor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;

import org.brironor.model.NewsItem;
import org.brironor.widget.MarqueeText;

public final class NewsAdapter extends ArrayAdapter {

	private ArrayList<NewsItem> items;
	private LayoutInflater inflater;

	public NewsAdapter(Context context, ArrayList<NewsItem> items) {
		super(context, R.layout.list_news_item, items);

		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Positions at or past the end give null instead of an exception, and getView then leaves that
	 * row as it was.
	 */
	private NewsItem itemAt(int position) {
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		NewsViewHolder holder = null;
		if (rowView == null) {

			rowView = inflater.inflate(R.layout.list_news_item, null);
			holder = new NewsViewHolder();
			holder.title = (MarqueeText) rowView.findViewById(R.id.title_news);
			holder.time = (TextView) rowView.findViewById(R.id.time_news);
			// The badge's visibility is reset on every bind, so a recycled row does not keep the
			// previous item's hot state.
			holder.hotBadge = (View) rowView.findViewById(R.id.hot_news_id);
			rowView.setTag(holder);

		} else {
			holder = (NewsViewHolder) rowView.getTag();
		}

		NewsItem item = itemAt(position);
		if (item != null) {
			holder.title.setText(item.getTitle());
			holder.time.setText(item.time);
			holder.hotBadge.setVisibility(item.hot ? View.VISIBLE : View.GONE);
		}

		return rowView;
	}
}
