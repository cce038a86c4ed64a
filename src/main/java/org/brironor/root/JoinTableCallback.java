/*
 * Called when a selection is made. It clears the room's pending turn-off flag and meld card ids,
 * then sends the chosen card ids, joined by HolaRoom.joinIds, together with the note as a
 * lay-down-meld command. When a note is present it removes that note's anchor, and it closes the
 * room's current dialog if there is one.
 */
package org.brironor.root;

import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class JoinTableCallback implements SelectionCallback {
	final HolaRoom table;

	JoinTableCallback(HolaRoom activity, Integer[] ids, String text) {
		table = activity;
		cardIds = ids;
		note = text;
	}

	final Integer[] cardIds;
	final String note;

	@Override
	public final void onSelected(PopupControl control) {
		table.turnOffPending = false;
		table.phomCardIds = null;
		CommandSender sender = CommandSender.getInstance();
		sender.layDownMeld(HolaRoom.joinIds(cardIds), note);
		if (note != null)
			table.removeAnchor(note);
		if (table.currentDialog != null)
			table.currentDialog.dismiss();
	}
}
