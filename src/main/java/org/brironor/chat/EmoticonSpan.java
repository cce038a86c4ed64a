/*
 * One emoticon match in message text: the character range and the image span to lay over it.
 */
package org.brironor.chat;

import android.text.style.ImageSpan;

public final class EmoticonSpan {

    public int start;
    public int end;
    public ImageSpan span;

}
