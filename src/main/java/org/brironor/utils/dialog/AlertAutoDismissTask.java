/*
 * Dismisses the given alert when run, but only if it is still showing, so a late timer changes
 * nothing.
 */
package org.brironor.utils.dialog;

final class AlertAutoDismissTask implements Runnable {

	final PriorityAlertPopup alert;
	
	AlertAutoDismissTask(PriorityAlertPopup alert) {
		this.alert = alert;
	}
	
	@Override
	public final void run() {
		if (this.alert.isShowing()) {
			this.alert.dismiss();
		}
	}
}
