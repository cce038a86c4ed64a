package org.brironor.adapter;

import android.os.Handler;
import android.os.Message;

import org.brironor.utils.ImageCache;

/**
 * Handler bound to the looper of the thread that creates it. For each message it takes an image
 * URL string from obj and asks the shared ImageCache to load it.
 */
final class MessageHandler extends Handler {
    final VictoryAdapter owner;

    MessageHandler(VictoryAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        String url = ((String) msg.obj);
        ImageCache.getInstance().load(url);
    }
}
