/*
 * Runs when the pass confirmation popup is accepted. It unlocks the hand, sends the pass with the
 * stored request id, removes that anchor, refreshes the bottom menu when there is one and un-flips
 * any selected cards.
 */
package org.brironor.root;

import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;
import org.brironor.widget.SitGroup;

final class TurnOffConfirmCallback implements SelectionCallback {
	final TlmnScreen screen;
	final SitGroup hand;
	final String cmd;
	
	TurnOffConfirmCallback(TlmnScreen screen, SitGroup hand, String cmd) {
		this.screen = screen;
		this.hand = hand;
		this.cmd = cmd;
	}

	@Override
	public void onSelected(PopupControl dialog) {
		hand.setLocked(false);
		CommandSender.getInstance().passTurn(cmd);
		screen.removeAnchor(cmd);
		if (screen.bottomMenu != null) {
			screen.bottomMenu.refreshMenus();
		}
		screen.hideTopLayout();
	}
}
