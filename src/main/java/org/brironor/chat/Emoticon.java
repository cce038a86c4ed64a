/*
 * One emoticon: its scaled bitmap, the code text matched in messages (upper-cased by
 * EmoticonCollector) and a hint read from the emoticon XML.
 */
package org.brironor.chat;

import android.graphics.Bitmap;

public final class Emoticon {

    public Emoticon() {
    }

    public Emoticon(Bitmap bitmap, String text, String hint) {
        this.bitmap = bitmap;
        this.text = text;
        this.hint = hint;
    }

    public Bitmap bitmap;
    public String text;
    public String hint;

}
