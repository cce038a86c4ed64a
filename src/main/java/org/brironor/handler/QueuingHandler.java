/*
 * Handler that can hold messages back: after pause, each incoming message is copied into
 * pendingMessages instead of reaching process, and flushPending clears the pause and sends the
 * held copies back through this handler, oldest first. Subclasses implement process.
 */
package org.brironor.handler;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

public abstract class QueuingHandler extends Handler {
	public Vector<Message> pendingMessages = new Vector<Message>();
	private final Object lock = new Object();
	private boolean paused;

	protected abstract void process(Message message);

	public final void flushPending() {
		this.paused = false;
		while (this.pendingMessages.size() > 0) {
			Message elementAt = this.pendingMessages.elementAt(0);
			this.pendingMessages.removeElementAt(0);
			synchronized (this) {
				this.sendMessage(elementAt);
			}
		}
	}

	public final void pause() {
		this.paused = true;
	}

	@Override
	public final void handleMessage(Message message) {
		// while paused, messages are copied and kept until flushPending() resends them
		if (this.paused) {
			Message value = new Message();
			// The Looper recycles a delivered Message once handleMessage returns, so only a copy
			// keeps its fields for later resending.
			value.copyFrom(message);
			this.pendingMessages.add(value);
		} else {
			this.process(message);
		}
	}
}
