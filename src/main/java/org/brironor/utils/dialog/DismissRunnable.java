/*
 * Posted by ButtonClickListener to dismiss that listener's dialog on a later pass of the message
 * queue.
 */
package org.brironor.utils.dialog;

final class DismissRunnable implements Runnable {
	final ButtonClickListener listener;

	DismissRunnable(ButtonClickListener buttonClickListener) {
		listener = buttonClickListener;
	}

	@Override
	public final void run() {
		listener.dialog.dismiss();
	}
}
