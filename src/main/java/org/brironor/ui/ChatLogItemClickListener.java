/*
 * Forwards a tapped chat row to ChatLogListener.onEntryClicked. The entry is looked up by position
 * in the fragment's entries list, the same list its adapter shows. Nothing happens while no
 * listener is set.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.AdapterView;

import org.brironor.chat.ChatMessageInfo;

final class ChatLogItemClickListener implements
		AdapterView.OnItemClickListener {
	final ChatLogFragment fragment;

	ChatLogItemClickListener(ChatLogFragment instance) {
		this.fragment = instance;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		ChatMessageInfo entry = fragment.entries.get(position);
		if (this.fragment.chatLogListener != null) {
			this.fragment.chatLogListener.onEntryClicked(entry);
		}
	}
	
}
