package org.brironor.chat;

/**
 * Callback for when a message gets sent.
 */
public interface ChatSendCallback {

	/**
	 * Sends the message entered by the user.
	 */
	void send(String text);
}
