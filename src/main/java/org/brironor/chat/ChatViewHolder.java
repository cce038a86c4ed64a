/*
 * Holds one row's message, time and avatar views so ChatMessageAdapter can reuse them through the
 * row's tag.
 */
package org.brironor.chat;

import android.widget.ImageView;
import android.widget.TextView;

public final class ChatViewHolder {

	protected TextView messageView;
	protected TextView timeView;
	
	protected ImageView avatarView;
	final ChatMessageAdapter adapter;
	protected ChatViewHolder(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
