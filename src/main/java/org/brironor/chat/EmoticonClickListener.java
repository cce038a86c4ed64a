/*
 * Click handler that EmoticonGridAdapter sets on each emoticon cell. A click passes that cell's
 * emoticon to the grid adapter's selection listener, which is read at click time rather than
 * copied at construction.
 */
package org.brironor.chat;

import android.view.View;

final class EmoticonClickListener implements View.OnClickListener {

    final EmoticonGridAdapter adapter;
    final Emoticon emoticon;

    EmoticonClickListener(EmoticonGridAdapter adapter, Emoticon emoticon) {
        this.adapter = adapter;
        this.emoticon = emoticon;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.listener.selectEmoticon(this.emoticon);
    }

}
