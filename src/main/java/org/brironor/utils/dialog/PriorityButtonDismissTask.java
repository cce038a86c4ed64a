/*
 * Runnable posted by a button click; it dismisses the alert that owns that button.
 */
package org.brironor.utils.dialog;

final class PriorityButtonDismissTask implements Runnable {

	final PriorityButtonClickListener parentListener;

	PriorityButtonDismissTask(PriorityButtonClickListener listener) {
		this.parentListener = listener;
	}

	@Override
	public final void run() {
		this.parentListener.alert.dismiss();
	}
}
