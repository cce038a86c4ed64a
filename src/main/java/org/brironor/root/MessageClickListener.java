/*
 * Replays the screen's last message with its bounce animation, doing nothing if none has been
 * shown yet.
 */
package org.brironor.root;

import android.view.View;

final class MessageClickListener implements View.OnClickListener {
	final LocScreen2 screen;

	MessageClickListener(LocScreen2 LocScreen2) {
		this.screen = LocScreen2;
	}

	@Override
	public final void onClick(View view) {
		if (screen.pendingMessage2 != -1) {
			screen.showMessage(screen.pendingMessage2);
		}
	}
}
