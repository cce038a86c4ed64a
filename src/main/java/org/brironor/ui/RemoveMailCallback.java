/*
 * Confirmation callback for MailListFragment's remove option: on selection it sends deleteMail for
 * the mail id it was built with.
 */
package org.brironor.ui;

import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class RemoveMailCallback implements SelectionCallback {
	
	final MailListFragment owner;
	final int id;
	
	RemoveMailCallback(MailListFragment _owner, int _id) {
		owner = _owner;
		id = _id;
	}
	
	@Override
	public final void onSelected(PopupControl popupControl) {
		CommandSender.getInstance().deleteMail(id);
	}	
	
}
