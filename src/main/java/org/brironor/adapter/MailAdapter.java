/*
 * Shows MessageData items as mail rows with a sender, a time, a title rendered through the emotion
 * adapter, a control icon, a badge and an avatar. Clicks on the control icon go through a per-row
 * MailClickListener to whichever MailActionListener was set. Missing avatars are requested through
 * a MailHandler. Rows reuse their views through a MailViewHolder stored in each row's tag.
 */
package org.brironor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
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
import org.brironor.model.MessageData;

public final class MailAdapter extends ArrayAdapter<MessageData> {

	private ArrayList<MessageData> mails;
	private LayoutInflater inflater;
	private Context context;
	private Map<String, Bitmap> bitmaps;
	/**
	 * Package-private so MailClickListener can read it at click time, which means setListener
	 * still takes effect for rows that were bound earlier.
	 */
	MailActionListener listener;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * adapter, so the adapter must be created on a thread that has a looper.
	 */
	private Handler handler = new MailHandler(this);

	public MailAdapter(Context context, ArrayList<MessageData> items,
			Map<String, Bitmap> bitmaps) {
		super(context, R.layout.mail_item, items);

		this.context = context;
		this.mails = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bitmaps = bitmaps;
	}

	public final void setListener(MailActionListener listener) {
		this.listener = listener;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		MailViewHolder holder = null;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.mail_item, null);
			holder = new MailViewHolder();
			holder.title = (TextView) rowView
					.findViewById(R.id.email_item_title);
			holder.control = (ImageView) rowView
					.findViewById(R.id.email_item_control);
			holder.avatar = (ImageView) rowView.findViewById(R.id.v_avatar);
			holder.sender = (TextView) rowView
					.findViewById(R.id.email_item_sender);
			holder.time = (TextView) rowView.findViewById(R.id.email_item_time);
			holder.newsBadge = (TextView) rowView
					.findViewById(R.id.email_item_news);
			rowView.setTag(holder);

		} else {
			holder = (MailViewHolder) rowView.getTag();
		}

		MessageData item = getItem(position);
		if (item != null) {

			holder.sender.setText(item.sessionId);
			holder.time.setText(item.roomName);

			// notice is turned into a Spannable by ChatLogStore's emotion adapter before it is
			// shown.
			CharSequence contents = ChatLogStore.getEmotionAdapter(context).toSpannable(item.notice);
			holder.title.setText(contents);

			if (!item.isEnabled) {
				holder.control.setImageResource(R.drawable.remove_email);
			} else {
				holder.control.setImageResource(R.drawable.add_icon);
			}

			// The badge is visible for items that are not private and hidden for private ones.
			holder.newsBadge.setVisibility(item.isPrivate ? View.GONE
					: View.VISIBLE);

			// A new listener is attached on every bind, so a recycled row reports its current item
			// rather than the one it was first inflated for.
			holder.control.setOnClickListener(new MailClickListener(this, item));

			// No lookup or load happens when the map or the item's code is null.
			if (bitmaps != null && item.code != null) {
				Bitmap bitmap = bitmaps.get(item.code);

				if (bitmap != null) {
					holder.avatar.setImageBitmap(bitmap);
				} else {
					holder.avatar.setImageResource(R.drawable.avatar_default);
					// ask the handler to load the missing avatar
					Message msg = handler.obtainMessage();
					msg.obj = item.code;
					msg.sendToTarget();
				}
			}
		}
		return rowView;
	}
}
