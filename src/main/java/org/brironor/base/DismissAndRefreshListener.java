package org.brironor.base;

import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

/**
 * Listener that dismisses the current dialog and then lets the host refresh.
 */
final class DismissAndRefreshListener implements SelectionCallback {

	final GameScreen host;

	DismissAndRefreshListener(GameScreen host) {
		this.host = host;
	}

	@Override
	public void onSelected(PopupControl widget) {
		try {
			widget.dismiss();
		} catch (IllegalArgumentException e) {
		}
		// Runs even when dismiss threw IllegalArgumentException, so the refresh always follows a
		// selection.
		host.restartApp();
	}
}
