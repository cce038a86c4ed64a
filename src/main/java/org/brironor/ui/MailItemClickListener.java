/*
 * When a row of MailListFragment's list is tapped, this sends a request for that mail's details
 * through CommandSender.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.AdapterView;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.model.MessageData;

import java.util.HashMap;
import java.util.Map;

final class MailItemClickListener implements AdapterView.OnItemClickListener {
	
	final MailListFragment owner;
	
	MailItemClickListener(MailListFragment _owner) {
		owner = _owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView,
			View view, int index, long id) {
		
		final MessageData mail = owner.items.get(index);
		// Null entries in items are skipped, so nothing is sent for them.
		if (mail != null) {
			final CommandSender sender = CommandSender
					.getInstance();
			final int mailId = mail.gameId;
			// request the mail details
			final Map<String, String> to = new HashMap<String, String>();
			to.put(AttrNames.getInstance().getName(
					22), ExtNames.getInstance()
							.getName(82));
			// Attribute 81 carries the mail's gameId, the same attribute MailListFragment reads
			// back to find a mail when handling codes 42 and 43.
			to.put(AttrNames.getInstance().getName(
					81), String.valueOf(mailId));
			sender.send(to, true);
		}
	}
	
}
