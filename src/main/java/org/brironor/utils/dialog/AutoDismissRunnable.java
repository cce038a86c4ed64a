/*
 * Delayed task that closes a NotifyAlertDialog, but only while the dialog is still showing.
 */
package org.brironor.utils.dialog;

final class AutoDismissRunnable implements Runnable {
	final NotifyAlertDialog dialog;
	AutoDismissRunnable(NotifyAlertDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public void run() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
