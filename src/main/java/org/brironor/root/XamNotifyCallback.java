/*
 * Runs when the notify popup in XamScreen2 is accepted. It sends a message whose attribute named
 * by AttrNames 22 holds the ExtNames 18 value, then removes the anchor and refreshes the bottom
 * menu when there is one.
 */
package org.brironor.root;

import java.util.HashMap;
import java.util.Map;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class XamNotifyCallback implements SelectionCallback {
	final XamScreen2 screen;
	final String rawData;

	XamNotifyCallback(XamScreen2 screen, String rawData) {
		this.screen = screen;
		this.rawData = rawData;
	}

	@Override
	public void onSelected(PopupControl dialog) {
		CommandSender sender = CommandSender.getInstance();
		String data = this.rawData;
		Map<String, String> params = new HashMap<String, String>();
		params.put(AttrNames.getInstance().getName(22),
				 ExtNames.getInstance().getName(18));
		// The request id goes under the AttrNames 56 name; a null id sends the message without
		// that attribute.
		if (data != null) {
			params.put(AttrNames.getInstance().getName(56),
					data);
		}

		sender.send(params, false);
		screen.removeAnchor(rawData);
		if (screen.bottomMenu != null) {
			screen.bottomMenu.refreshMenus();
		}
	}
}
