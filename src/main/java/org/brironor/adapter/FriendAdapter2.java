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

import org.brironor.chat.ChatLogStore;
import org.brironor.chat.ChatMessageInfo;
import org.brironor.chat.EmoticonSpanner;
import org.brironor.utils.Base64Util;

/**
 * Binds friend rows from ChatMessageInfo and also acts as the click listener for each row's
 * control area.
 */
public final class FriendAdapter2 extends ArrayAdapter<ChatMessageInfo> implements View.OnClickListener {
	private LayoutInflater inflater;
	private ArrayList<ChatMessageInfo> items;

	protected EmoticonSpanner session;
	private Map<String, Bitmap> avatars;
	private FriendClickListener clickListener;

	public FriendAdapter2(Context context, ArrayList<ChatMessageInfo> items, Map<String, Bitmap> avatars) {
		super(context, R.layout.friend_list_item, items);
		this.items = items;
		this.session = ChatLogStore.getEmotionAdapter(context);
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.avatars = avatars;
	}

	public final void setClickListener(FriendClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		FriendViewHolder2 holder;
		if(view == null) {
			view = this.inflater.inflate(R.layout.friend_list_item, null);
			holder = new FriendViewHolder2();
			holder.avatar = (ImageView) view.findViewById(R.id.friend_avatar);
			holder.username = (TextView) view.findViewById(R.id.friend_username);
			holder.status = (TextView) view.findViewById(R.id.friend_status);
			holder.countMsg = (TextView) view.findViewById(R.id.count_msg);
			// The count badge takes no clicks or focus itself.
			holder.countMsg.setClickable(false);
			holder.countMsg.setFocusableInTouchMode(false);
			holder.countMsg.setFocusable(false);
			holder.controlArea = view.findViewById(R.id.area_control);
			holder.onlineIcon = view.findViewById(R.id.friend_online_icon);
			holder.controlArea.setOnClickListener(this);

			view.setTag(holder);
		} else {
			holder = (FriendViewHolder2) view.getTag();
		}

		final ChatMessageInfo item = this.items.get(position);
		// onClick reads the item back from this tag, so it is reset on every bind for recycled
		// rows.
		holder.controlArea.setTag(item);

		String username;
		// Text messages show the sender and others show the recipient; that name also keys the
		// unread count.
		if (item.isText()) {
			username = item.from;
		} else {
			username = item.to;
		}

		holder.username.setText(username);
		// message is Base64 and is decoded with the platform default charset.
		holder.status.setText(new String(Base64Util.decode(item.message)));
		int msgCount = ChatLogStore.getInstance().getCount(username);
		holder.countMsg.setText("" + msgCount);
		// A zero count hides the badge.
		holder.countMsg.setVisibility(msgCount ==0 ? View.GONE : View.VISIBLE);

		// avatars must be non-null; it is looked up by resKey.
		Bitmap bitmap = this.avatars.get(item.resKey);
		if (bitmap != null)
		{
			holder.avatar.setImageBitmap(bitmap);
		}

		return view;
	}

	@Override
	public final void onClick(View view) {
		ChatMessageInfo info = (ChatMessageInfo) view.getTag();
		if(this.clickListener != null) {
			// Passes the online icon if it lies inside the tapped view, otherwise the view itself.
			View iconView = view.findViewById(R.id.friend_online_icon);
			this.clickListener.onFriendClick(iconView != null ? iconView : view, info);
		}
	}
}
