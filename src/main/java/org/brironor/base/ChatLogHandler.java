package org.brironor.base;

import android.os.Message;

import org.brironor.handler.WeakReferenceHandler;
import org.brironor.utils.ImageCache;

/**
 * Weak reference handler that passes the message's string to the image cache.
 */
final class ChatLogHandler extends WeakReferenceHandler<GameScreen> {

	ChatLogHandler(GameScreen host, GameScreen owner) {
		super(owner);
		this.host = host;
	}

	final GameScreen host;

	@Override
	protected void dispatch(GameScreen screen, Message msg) {
		// msg.obj must be a String or null; it goes straight to the image cache.
		ImageCache.getInstance().load((String) msg.obj);
	}
}
