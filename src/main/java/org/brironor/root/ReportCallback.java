/*
 * Called when a selection is made. It sends a command of type ext name 23, adding the note under
 * attribute 56 when there is one. It then removes that note's anchor and closes the room's current
 * dialog if one is set.
 */
package org.brironor.root;

import java.util.HashMap;
import java.util.Map;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class ReportCallback implements SelectionCallback {
	ReportCallback(HolaRoom activity, String text) {
		table = activity;
		note = text;
	}

	final String note;

	final HolaRoom table;

	@Override
	public final void onSelected(PopupControl control) {
		CommandSender sender = CommandSender.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(23));
		if (note != null)
			params.put(AttrNames.getInstance().getName(56), note);
		sender.send(params, false);
		// With a null note, the command goes out without attribute 56 and no anchor is removed.
		if (note != null)
			table.removeAnchor(note);
		if (table.currentDialog != null)
			table.currentDialog.dismiss();
	}
}
