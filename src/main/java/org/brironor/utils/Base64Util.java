package org.brironor.utils;

import android.util.Base64;

/**
 * Base64 as android.util.Base64 does it. Encoded text has no line breaks, so it can go into a
 * protocol attribute as it is. No text decodes to no bytes: the chat log's rows decode the
 * message of a conversation that has none yet.
 */
public final class Base64Util {
	public static byte[] decode(String text) {
		return text == null ? new byte[0] : Base64.decode(text, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
