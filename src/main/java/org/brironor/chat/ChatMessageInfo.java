/*
 * Plain record of one chat message. Type 0 marks text, as isText checks, and toString prints type,
 * time, from, to and message as an XML-like element.
 */
package org.brironor.chat;

import org.brironor.utils.GameUtils;

public final class ChatMessageInfo {

	public int type;
	public String from;
	public String to;
	public String time;
	public String message;
	public String resKey;
	public String extra;

	/**
	 * Leaves extra untouched; the icon argument becomes resKey.
	 */
	public void set(int typeValue, String timeValue, String fromSrc, String toSrc, String msg, String icon) {
		type = typeValue;
		from = fromSrc;
		to = toSrc;
		message = msg;
		time = timeValue;
		resKey = icon;
	}

	/**
	 * Copies every field, including extra.
	 */
	public void copyFrom(ChatMessageInfo other) {
		type = other.type;
		from = other.from;
		to = other.to;
		message = other.message;
		time = other.time;
		resKey = other.resKey;
		extra = other.extra;
	}

	public final boolean isText() {
		return (type == 0);
	}

	@Override
	public String toString() {
		return GameUtils.formatTemplate("<ChatMessageInfo type=\"{0}\" time=\"{1}\" from=\"{2}\" to=\"{3}\" msg=\"{4}\"/>", new String[] { 
			Integer.toString(type), time, from, to, message
		});
	}
}
