/*
 * When a quick-chat entry is tapped, sends the string at that position through the panel's
 * callback and hides the panel; any exception, including a bad cast or index, is swallowed.
 */
package org.brironor.chat;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {

	final ChatPanel host;
	final ArrayList items;

	ChatItemClickListener(ChatPanel host, ArrayList items) {
		this.host = host;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			String text = (String) items.get(position);
			if (host.listener != null) {
				try {
					host.listener.send(text);
				} catch (Exception ex) {
				}
			}
			host.hide();
		} catch (Exception e) {
		}
	}
}
