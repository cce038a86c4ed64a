/*
 * List adapter that shows at most 30 chat messages, each as a left or a right bubble chosen by its
 * type. getView inflates the layout for the row's type once and keeps its views in a
 * ChatViewHolder tag. It then Base64-decodes the message, styles it through the emoticon spanner,
 * sets the time and picks the avatar from the bitmap map by resKey.
 */
package org.brironor.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;

import org.brironor.utils.Base64Util;

public final class ChatMessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private EmoticonSpanner listener;

	protected ArrayList<ChatMessageInfo> messages = null;

	private Map<String, Bitmap> bitmapCache;

	/**
	 * The list is used directly, so addMessage also changes the caller's list.
	 */
	public ChatMessageAdapter(Context context, ArrayList<ChatMessageInfo> messages, EmoticonSpanner listener, Map<String, Bitmap> bitmapCache) {
		this.messages = messages;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.bitmapCache = bitmapCache;
	}

	/**
	 * Drops the oldest entry when full, e.g. with 30 stored, adding one removes index 0 and 30
	 * remain.
	 */
	public void addMessage(ChatMessageInfo msg) {
		if (messages.size() >= 30)
			messages.remove(0);
		messages.add(msg);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 uses the left layout; every other type maps to 1 and the right layout.
		int type;
		if (messages.get(position).type == 0) {
			type = 0;
		} else {
			type = 1;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder;
		int type = getItemViewType(position);

		// A recycled view already carries a holder for the same row type, because the two view
		// types keep left and right rows apart.
		if (convertView == null) {
			holder = new ChatViewHolder(this);
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.chat_toast_left_layout, null);
				holder.messageView = (TextView) convertView.findViewById(R.id.txt_chat_message);
				holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.image_avatar);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.chat_toast_right_layout, null);
				holder.messageView = (TextView) convertView.findViewById(R.id.txt_chat_message);
				holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.image_avatar);
				break;
			default:
				break;
			}
			convertView.setTag(holder);				
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		
		ChatMessageInfo msgInfo = messages.get(position);	
		byte[] bytes = Base64Util.decode(msgInfo.message);
		// The decoded bytes are read with the platform default charset.
		String s = new String(bytes);
		CharSequence output = listener.toSpannable(s);			
		holder.messageView.setText(output);
		holder.timeView.setText(msgInfo.time);
		// The avatar shows the cached bitmap for the message's resKey, or the default avatar when none is cached.
		if (bitmapCache != null) {
			Bitmap bmp = bitmapCache.get(msgInfo.resKey);
			if (bmp != null) {
				holder.avatarView.setImageBitmap(bmp);
			} else {
				holder.avatarView.setImageResource(R.drawable.avatar_default);
			}
		}
		
		return convertView;
	}
}
