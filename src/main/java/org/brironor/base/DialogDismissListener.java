package org.brironor.base;

import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

/**
 * Selection callback that notifies the host and then dismisses the dialog.
 */
final class DialogDismissListener implements SelectionCallback {

	final GameScreen host;

	DialogDismissListener(GameScreen host) {
		this.host = host;
	}

	@Override
	public void onSelected(PopupControl widget) {
		// The host is notified before dismissing; an IllegalArgumentException from dismiss is
		// ignored.
		host.leaveTable();
		try {
			widget.dismiss();
		} catch (IllegalArgumentException e) {
		}
	}
}
