package org.brironor.base;

/**
 * Runnable that resumes music once the delay has passed.
 */
final class DelayedHidePanel implements Runnable {

	final DelayedShowPanel wrapper;

	DelayedHidePanel(DelayedShowPanel wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void run() {
        // Only resumes music; the wrapper's fields are not read here.
        GameScreen.resumeCommands();
	}
}
