/*
 * Shows ActionInfo entries as rows with a text and an avatar looked up in a shared bitmap map.
 * When an avatar is missing, the row shows a default image and asks ImageCache to load it. Rows
 * reuse their inflated views through a FriendViewHolder kept in each row's tag.
 */
package org.brironor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;

import org.brironor.model.ActionInfo;
import org.brironor.utils.ImageCache;

public final class FriendAdapter extends ArrayAdapter<ActionInfo> {

	private ArrayList<ActionInfo> friends;
	private LayoutInflater inflater;
	private Map<String, Bitmap> bitmaps;

	public FriendAdapter(Context context, ArrayList<ActionInfo> items,
			Map<String, Bitmap> avatarCache) {

		super(context, R.layout.quick_friend_item, items);
		this.friends = items;
		bitmaps = avatarCache;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return friends.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		FriendViewHolder holder = null;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.quick_friend_item, null);
			holder = new FriendViewHolder();
			holder.name = (TextView) rowView
					.findViewById(R.id.quick_friend_name);
			holder.icon = (ImageView) rowView.findViewById(R.id.img_item_icon);

			rowView.setTag(holder);
		} else {
			holder = (FriendViewHolder) rowView.getTag();
		}

		ActionInfo item = getItem(position);
		if (item != null) {
			// The text shown is userId, while name is the key used for the avatar map and for
			// ImageCache.
			holder.name.setText(item.userId);
			// With a null map, no avatar lookup or load takes place.
			if (bitmaps != null) {
				Bitmap bitmap = bitmaps.get(item.name);
				if (bitmap != null) {
					holder.icon.setImageBitmap(bitmap);
				} else {
					holder.icon.setImageResource(R.drawable.avatar_default);
					// Loading is handed to the ImageCache singleton, keyed by name; this method
					// itself only sets the default image.
					ImageCache.getInstance().load(item.name);
				}
			}
		}

		return rowView;
	}

}
