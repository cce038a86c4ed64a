/*
 * Callbacks from ChatLogFragment: the list was emptied or cleared, a row was tapped, or an entry
 * was removed.
 */
package org.brironor.ui;

import org.brironor.chat.ChatMessageInfo;

public interface ChatLogListener {
	void onFragmentChanged(ChatLogFragment fragment);
	void onEntryClicked(ChatMessageInfo entry);
	void onEntryChanged(ChatMessageInfo entry);
}
