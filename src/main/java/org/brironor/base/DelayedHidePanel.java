package org.brironor.base;

/**
 * Runnable that resumes commands once the delay has passed.
 */
final class DelayedHidePanel implements Runnable {

	final DelayedShowPanel wrapper;

	DelayedHidePanel(DelayedShowPanel wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void run() {
        // Only resumes commands; the wrapper's fields are not read here.
        GameScreen.resumeCommands();
	}
}
