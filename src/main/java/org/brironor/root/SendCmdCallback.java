/*
 * Handles a choice in the seat menu that XiDzachScreen2 builds. It sends a cmd packet naming the
 * chosen seat's user id, then refreshes the bottom menu.
 */
package org.brironor.root;

import org.brironor.command.CommandSender;
import org.brironor.command.Packet;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.MenuItemListener;
import org.brironor.utils.dialog.VerticalMenuPopup;
import org.brironor.widget.SitGroup;

final class SendCmdCallback implements MenuItemListener {

	final XiDzachScreen2 screen;
	final String cmd;
	final String rq;
	
	SendCmdCallback(XiDzachScreen2 screen, String cmd, String rq) {
		this.screen = screen;
		this.cmd = cmd;
		this.rq = rq;
	}
	
	@Override
	public void onMenuItemSelected(VerticalMenuPopup dialog, int id) {
		SitGroup seat = (SitGroup) dialog.getItem(id).tag;
		// Items with no seat tag send nothing.
		if (seat == null)
			return;

		CommandSender sender = CommandSender.getInstance();
		String name = cmd;
		String val = seat.seatState.getUserId();
		String rq = this.rq;
		String template = "<cmd name=\"{0}\" des=\"{1}\" />";
		String[] args = new String[] {
			name, val
		};
		// With a request id the template gains an rqid attribute and the args a third value;
		// without one only name and des are filled.
		if (rq != null) {
			template = "<cmd name=\"{0}\" des=\"{1}\" rqid=\"{2}\"  />";
			args = new String[] {
				name, val, rq
			};
		}

		// The formatted text becomes the packet body through getBytes(), which uses the platform
		// default charset; the packet type is 0.
		sender.sendPacket(new Packet((byte) 0, GameUtils.formatTemplate(
				template, args).getBytes(), true));
		screen.bottomMenu.refreshMenus();
	}
}
