/*
 * Pairs a numeric code with a payload, which FriendListFragment.onMessage casts to Command.
 */
package org.brironor.handler.card;

public final class CommandMessage {
	public Object payload;
	public int code;

	public CommandMessage(int code, Object payload) {
		this.code = code;
		this.payload = payload;
	}
}
