package com.altevel.promotion;

public final class TextHelper {
	/**
	 * The MD5 of the content as lower-case hex.
	 */
	public static String process(String content) {
		return org.brironor.utils.Md5Util.md5(content);
	}
}
