/*
 * Handles the keyboard Done action in the chat input. The current text goes to the panel's send
 * callback if one is set, a send failure is ignored, and the panel hides either way.
 */
package org.brironor.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ChatEditorActionListener implements TextView.OnEditorActionListener {

	final ChatPanel host;

	ChatEditorActionListener(ChatPanel host) {
		this.host = host;
	}

	@Override
	public boolean onEditorAction(TextView tv, int actionId, KeyEvent e) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (host.listener != null) {
				try {
					host.listener.send(host.inputEdit.getText().toString());
				} catch (Exception ex) {
				}
			}
			host.hide();
		}
		return false;
	}
}
