/*
 * Callback that receives the emoticon whose grid cell was clicked, called by
 * EmoticonClickListener.
 */
package org.brironor.chat;

public interface EmoticonSelectListener {
    public void selectEmoticon(Emoticon emoticon);
}
