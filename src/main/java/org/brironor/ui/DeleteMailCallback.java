/*
 * Confirmation callback for a mail that has no menu: when the selection fires, it deletes the mail
 * it was built with, and the popup control is not read.
 */
package org.brironor.ui;

import org.brironor.command.CommandSender;
import org.brironor.model.MessageData;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class DeleteMailCallback implements SelectionCallback {

	final MailItemMenuListener owner;
	final MessageData mail;
	
	DeleteMailCallback(MailItemMenuListener _owner,
			MessageData _mail) {
		owner = _owner;
		mail = _mail;
	}
	
	@Override
	public final void onSelected(PopupControl popupControl) {
		// Sends the mail id with deleteMail, the same call RemoveMailCallback uses.
		CommandSender.getInstance().deleteMail(mail.gameId);
	}

	
}
