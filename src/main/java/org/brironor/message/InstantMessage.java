package org.brironor.message;

import java.util.LinkedList;

/**
 * A pool of reusable objects such as popups and flying views. obtain hands out a recycled one,
 * refreshed by update, or a new one from create; recycle takes one back.
 */
public abstract class InstantMessage {
	private final LinkedList<Object> free = new LinkedList<Object>();

	protected abstract Object create();

	/** Clears the state the next object is built or refreshed from. */
	protected void reset() {
	}

	/** Refreshes a recycled object before it is handed out again. */
	protected void update(Object item) {
	}

	public final Object obtain() {
		if (free.isEmpty()) {
			return create();
		}
		Object item = free.removeFirst();
		update(item);
		return item;
	}

	public final void recycle(Object item) {
		if (item != null && !free.contains(item)) {
			free.add(item);
		}
		reset();
	}
}
