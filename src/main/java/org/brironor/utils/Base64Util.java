package org.brironor.utils;

import android.util.Base64;

/**
 * Base64 as android.util.Base64 does it. Encoded text has no line breaks, so it can go into a
 * protocol attribute as it is.
 */
public final class Base64Util {
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
