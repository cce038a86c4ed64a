/*
 * Turns XML parser callbacks into emoticon entries. Every start tag named emotion, compared
 * ignoring case, passes its path, text and hint attributes to the subclass's addEmoticon; text and
 * end tags are ignored.
 */
package org.brironor.chat;

import org.brironor.utils.XmlHandler;

import java.util.HashMap;

public abstract class EmoticonEntryHandler implements XmlHandler {

    public abstract void addEmoticon(String path, String text, String hint);

    @Override
    public final void onText(String text) {
    }

    @Override
    public final void onStartTag(String name, HashMap<String, String> attributes) {
        // An absent attribute is passed on as null, because HashMap.get returns null for a missing
        // key.
        if (name.equalsIgnoreCase("emotion")) {
            String path = attributes.get("path");
            String text = attributes.get("text");
            String hint = attributes.get("hint");

            this.addEmoticon(path, text, hint);
        }
    }

    @Override
    public final void onEndTag(String name) {
    }

}
