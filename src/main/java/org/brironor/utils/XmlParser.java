/*
 * Pull-parses an XML stream and forwards start tags with their attributes, text and end tags to an
 * XmlHandler. Call setInput before parse; the handler may be null, and then events are read and
 * dropped.
 */
package org.brironor.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlParser {
	private XmlPullParser parser;
	private InputStream input;
	private String encoding;
	private XmlHandler handler;

	public XmlParser() throws XmlPullParserException {
		handler = null;
		input = null;
		encoding = "UTF-8";
		// init
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespace awareness on, getName and getAttributeName give local names; attributes
		// with the same local name in different namespaces overwrite each other in the map.
		factory.setNamespaceAware(true);
		parser = factory.newPullParser();
	}

	/**
	 * Runs until END_DOCUMENT; event types other than start tag, end tag and text are skipped.
	 * Parse errors propagate to the caller.
	 */
	public final void parse() throws IOException, XmlPullParserException {
		parser.setInput(input, encoding);

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String currentNode = parser.getName();
				HashMap<String, String> attributes = new HashMap<String, String>();

				int attrsCount = parser.getAttributeCount();
				for (int i = 0; i < attrsCount; i++) {
					attributes.put(parser.getAttributeName(i),
							parser.getAttributeValue(i));
				}
				if (handler != null) {
					handler.onStartTag(currentNode, attributes);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				String currentNode = parser.getName();
				if (handler != null) {
					handler.onEndTag(currentNode);
				}
			} else if (eventType == XmlPullParser.TEXT) {
				String text = parser.getText();
				if (handler != null) {
					handler.onText(text);
				}
			}
			eventType = parser.next();
		} // end while

	}

	/**
	 * Replaces the default UTF-8 encoding; null asks the pull parser to detect the encoding
	 * itself.
	 */
	public final void setInput(InputStream input, String encoding) {
		this.input = input;
		this.encoding = encoding;
	}

	public final void setHandler(XmlHandler handler) {
		this.handler = handler;
	}

}
