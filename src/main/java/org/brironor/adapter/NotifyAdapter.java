/*
 * Lists the MessageItem entries held by the MessageCenter singleton, showing channel, subtitle,
 * one more text field, an optional icon and a count. The icon comes from a cached bitmap keyed by
 * extra when one exists. Otherwise, a non-empty extra triggers a load through NotifyHandler, and
 * an empty extra falls back to a drawable chosen by type.
 */
package org.brironor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.Map;

import org.brironor.message.MessageCenter;
import org.brironor.message.MessageItem;

public final class NotifyAdapter extends ArrayAdapter<MessageItem> {

	private LayoutInflater inflater;
	private NotifyCallback listener;
	private Map<String, Bitmap> bitmaps;

	private Handler handler = new NotifyHandler(this);

	public NotifyAdapter(Context context, NotifyCallback listener,
			Map<String, Bitmap> bitmaps) {
		// The row data is the list that MessageCenter.getInstance().getItems() returns at
		// construction time.
		super(context, R.layout.notify_row_item, MessageCenter.getInstance()
				.getItems());
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.bitmaps = bitmaps;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		NotifyViewHolder holder = null;
		if (rowView == null) {

			rowView = inflater.inflate(R.layout.notify_row_item, null);
			holder = new NotifyViewHolder();
			holder.title = (TextView) rowView.findViewById(R.id.notifyitem_title);
			holder.desc = (TextView) rowView.findViewById(R.id.notifyitem_desc);
			holder.date = (TextView) rowView.findViewById(R.id.notifyitem_date);
			holder.icon = (ImageView) rowView.findViewById(R.id.notifyitem_icon);
			holder.count = (TextView)rowView.findViewById(R.id.notifyitem_count);

			rowView.setTag(holder);

		} else {
			holder = (NotifyViewHolder) rowView.getTag();
		}

		MessageItem item = getItem(position);
		holder.title.setText(item.channel);
		holder.desc.setText(item.subtitle);
		holder.date.setText(item.imageUrl);
		// bitmaps must not be null, since it is read here without a check.
		Bitmap bitmap = bitmaps.get(item.extra);
		boolean hasImage = !TextUtils.isEmpty(item.extra);
		if (bitmap != null) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageBitmap(bitmap);
		} else if (hasImage) {
			if (bitmap == null) {
				// request the image and hide the icon until it is cached
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.obj = item.extra;
					handler.sendMessage(msg);
				}
				holder.icon.setVisibility(View.INVISIBLE);
			}
		} else {
			int resId;
			// Types 0 to 7 each have their own drawable. Any other type gives -1, and the icon is
			// then removed from the layout with GONE.
			switch (item.type) {

			case 0:
				resId = R.drawable.notify_warning;
				break;
			case 1:
				resId = R.drawable.notify_mail;
				break;
			case 2:
				resId = R.drawable.notify_friend;
				break;
			case 3:
				resId = R.drawable.notify_gift;
				break;
			case 4:
				resId = R.drawable.notify_money;
				break;

			case 5:
				resId = R.drawable.notify_level;
				break;

			case 6:
				resId = R.drawable.notify_event;
				break;

			case 7:
				resId = R.drawable.notify_ads;
				break;
			default:
				resId = -1;
				break;
			}

			if (resId == -1) {
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageResource(resId);
			}
		}
		
		// A count of 3 shows "(3)", while counts of 1 or less hide the view. The else branch also
		// clears the count left on a recycled row.
		if (item.count > 1) {
			holder.count.setText("("+item.count+")");
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.GONE);
		}
		return rowView;
	}
}
