/*
 * Confirmation callback for MailListFragment's spam option: on selection it sends a two-attribute
 * request for the stored mail id through CommandSender.
 */
package org.brironor.ui;

import java.util.HashMap;
import java.util.Map;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class ReportSpamCallback implements SelectionCallback {
	
	final MailListFragment owner;
	final int id;
	
	ReportSpamCallback(MailListFragment _owner,
			int _id) {
		owner = _owner;
		id = _id;
	}
	
	@Override
	public final void onSelected(PopupControl popupControl) {
		
		final CommandSender sender = CommandSender.getInstance();
		final int mailId = id;
		// This has the same shape as MailItemClickListener's request, but with ExtNames entry 108
		// in place of 82 under attribute 22.
		final Map<String, String> to = new HashMap<String, String>();
		to.put(AttrNames.getInstance().getName(22),
				ExtNames.getInstance().getName(108));
		to.put(AttrNames.getInstance().getName(81),
				String.valueOf(mailId));
		sender.send(to, true);
		
	}

}
