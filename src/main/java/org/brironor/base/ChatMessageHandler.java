package org.brironor.base;

import android.os.Message;

import org.brironor.handler.WeakReferenceHandler;
import org.brironor.widget.SitGroup;

/**
 * Weak reference handler that passes the seat carried by the message to the host.
 */
final class ChatMessageHandler extends WeakReferenceHandler<GameScreen> {

	ChatMessageHandler(GameScreen host, GameScreen owner) {
		super(owner);
		this.host = host;
	}

	final GameScreen host;

	@Override
	protected void dispatch(GameScreen screen, Message msg) {
		SitGroup feedback = (SitGroup) msg.obj;
		// A message with no seat object is dropped; obj must otherwise be a SitGroup for the cast
		// to succeed.
		if (feedback != null)
			host.onOwnSeatChanged(feedback);
	}
}
