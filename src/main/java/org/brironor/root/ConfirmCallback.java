/*
 * Runs when the send confirmation is accepted. It asks CommandSender to send command 128 with a
 * ParamCallback that adds the stored amount, then closes the popup.
 */
package org.brironor.root;

import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class ConfirmCallback implements SelectionCallback {
	final SendClickListener parent;
	final int amount;

	ConfirmCallback(SendClickListener parent, int amount) {
		this.parent = parent;
		this.amount = amount;
	}

	@Override
	public final void onSelected(final PopupControl arg0) {
		CommandSender.getInstance().sendWithFiller(
				128, new ParamCallback(this), true);
		// An IllegalArgumentException from dismiss is swallowed; the command has already been
		// handed to CommandSender by then.
		try {
			arg0.dismiss();
		} catch (IllegalArgumentException e) {
		}
	}
}
