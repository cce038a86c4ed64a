/*
 * Static helpers that each build a dialog or popup, show it immediately and return it as a
 * PopupControl.
 */
package org.brironor.utils.dialog;

import android.view.View;

public final class DialogFactory {
	/**
	 * Create two button dialog
	 */
	public final static PopupControl showTwoButtonDialog(
			String title,
			String message, 
			SelectionCallback okListener,
			SelectionCallback cancelListener, 
			String okString, 
			String cancelString, 
			DialogHost host) {
		final PopupControl dialog = new TwoButtonDialog(
				title,
				message, 
				okListener, 
				cancelListener,
				okString, 
				cancelString,
				host);
		dialog.show();
		return dialog;
	}
	
	
	/**
	 * Create confirm dialog
	 */
	public final static PopupControl showConfirmDialog(
			String message,
			SelectionCallback okListener, 
			SelectionCallback cancelListener, 
			DialogHost host) {
		final PopupControl dialog = new ConfirmDialog(
				message, 
				okListener, 
				cancelListener,
				host);
		dialog.show();
		return dialog;
	}

	/**
	 * Create a simple dialog with OK button only
	 */
	public final static PopupControl showSimpleDialog(
			String message,
			SelectionCallback okListener,
			DialogHost host) {
		// Same as the confirm dialog, but with no cancel callback.
		final PopupControl dialog = new ConfirmDialog(
				message, 
				okListener,
				host);
		dialog.show();
		return dialog;
	}

	public final static PopupControl showAnchorTutorial(View ref, String tag, SelectionCallback listener, DialogHost host) {
		final ConfirmPopup popup = new ConfirmPopup(tag, listener, host);
		// Uses onAnchorShow with ref instead of show(); the base class's show would centre the
		// window on the host's content view.
		popup.onAnchorShow(ref, false);
		return popup;
	}
}
