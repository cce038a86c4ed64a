/*
 * Receives start-tag, text and end-tag events from XmlParser in document order.
 */
package org.brironor.utils;

import java.util.HashMap;

public interface XmlHandler {
	public void onStartTag(String tagName, HashMap<String, String> attributes);
	public void onText(String text);
	public void onEndTag(String tagName);
}
