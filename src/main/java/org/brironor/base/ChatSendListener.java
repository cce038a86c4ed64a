/*
 * Sends a chat line from the chat panel. The text is Base64-encoded into a parameter map and sent
 * quietly through the command sender. Then, if the own seat is occupied, the screen shows the text
 * as a bubble, adds it to its pending chats and refreshes the panel.
 */
package org.brironor.base;

import java.util.HashMap;
import java.util.Map;

import org.brironor.chat.ChatMessage;
import org.brironor.chat.ChatSendCallback;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.utils.Base64Util;
import org.brironor.widget.SitGroup;

/**
 * Listener invoked when user sends a chat message from the in-game chat panel.
 * Sends the message to the server and shows a local chat bubble.
 */
final class ChatSendListener implements ChatSendCallback {

	final WidgetShower host;

	ChatSendListener(WidgetShower host) {
		this.host = host;
	}

	@Override
	public void send(String text) {
		CommandSender sender = CommandSender.getInstance();
		// The bytes come from the platform default charset.
		byte[] encoded = text.getBytes();
		String base64 = Base64Util.encode(encoded);
		Map<String, String> params = new HashMap<String, String>();
		params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(25));
		params.put(AttrNames.getInstance().getName(67), base64);
		sender.sendQuiet(params, false);
		SitGroup currentSeat = host.screen.cardHelper.getSitGroup();
		// With no seat or an empty seat the message is still sent, but nothing is shown locally.
		if (currentSeat != null && !currentSeat.seatState.isEmpty()) {
			host.screen.showSeatBubble(currentSeat, text, true);
			host.screen.pendingChats.add(new ChatMessage(currentSeat.seatState.getUserId(), text));
			host.screen.chatPanel.refresh();
		}
	}
}
