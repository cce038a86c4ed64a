/*
 * Builds a `Command` tree from XML, either by a pull parse in `parse` or through SAX callbacks. In
 * both paths a `cmds` tag makes the root and copies its attributes as params. Each `cmd` becomes a
 * command that is attached to the root when its end tag arrives. If no root exists yet, that
 * command becomes the root itself. The tree lives in the `root` and `current` fields, so the two
 * paths share state on one instance.
 */
package org.brironor.data;

import java.io.IOException;
import java.io.InputStream;

import org.brironor.handler.card.Command;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class CommandParser extends DefaultHandler {
    /**
     * Only replaced when a `cmds` tag starts or when a `cmd` ends with no root, never cleared, so
     * a reused instance carries its earlier tree into the next parse.
     */
    private Command root;
    private Command current;

    public CommandParser() {
        this.root = null;
        this.current = null;
    }

    public final Command parse(final InputStream inputStream) throws IOException, XmlPullParserException {
        final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != 1) {
            // Event 2 is `START_TAG` and event 3 is `END_TAG`; any start tag other than `cmds`
            // begins a new current command.
            if (eventType == 2) {
                if (parser.getName().equalsIgnoreCase("cmds")) {
                    this.root = new Command();
                    for (int i = 0, count = parser.getAttributeCount(); i < count; ++i) {
                        this.root.putParam(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                } else {
                    this.current = new Command();
                    for (int i = 0, count = parser.getAttributeCount(); i < count; ++i) {
                        this.current.putParam(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                }
            } else if (eventType == 3 && parser.getName().equalsIgnoreCase("cmd")) {
                // For `<cmds a="1"><cmd x="2"/><cmd y="3"/></cmds>` the root has param `a` and two
                // children. Two top-level `cmd` tags with no `cmds` make the first the root and
                // the second its child.
                if (this.root != null) {
                    this.root.addChild(this.current);
                } else {
                    this.root = this.current;
                }
                this.current = null;
            }
            parser.next();
            eventType = parser.getEventType();
        }
        return this.root;
    }

    /**
     * SAX path: `cmds` is matched ignoring case while `cmd` in `startElement` must match exactly,
     * and other tags start nothing.
     */
    @Override
    public final void endElement(final String uri, final String localName, final String name) throws SAXException {
        super.endElement(uri, localName, name);
        if (name.equalsIgnoreCase("cmd")) {
            if (this.root != null) {
                this.root.addChild(this.current);
            } else {
                this.root = this.current;
            }
            this.current = null;
        } else if (name.equalsIgnoreCase("cmds")) {}
    }

    @Override
    public final void startElement(final String uri, final String localName, final String name, final Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        if (name.equalsIgnoreCase("cmds")) {
            this.root = new Command();
            for (int i = 0, count = attributes.getLength(); i < count; ++i) {
                this.root.putParam(attributes.getQName(i), attributes.getValue(i));
            }
        } else if (name.equals("cmd")) {
            this.current = new Command();
            for (int i = 0, count = attributes.getLength(); i < count; ++i) {
                this.current.putParam(attributes.getQName(i), attributes.getValue(i));
            }
        }
    }
}
