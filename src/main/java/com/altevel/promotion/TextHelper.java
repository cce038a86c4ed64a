package com.altevel.promotion;

public final class TextHelper {
	/**
	 * Creates a new TextTransformer per call, so nothing carries over between calls.
	 */
	public static String process(String content) {
		return (new TextTransformer(content)).transform();
	}
}
