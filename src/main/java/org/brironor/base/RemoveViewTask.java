package org.brironor.base;

/**
 * Runnable that removes the animated view from the common layout after animation ends.
 */
final class RemoveViewTask implements Runnable {

	final AnimationEndListener listener;

	RemoveViewTask(AnimationEndListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Removes the same view the listener was created for.
		listener.host.commonLayout.removeView(listener.view);
	}
}
