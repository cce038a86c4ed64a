package org.brironor.root;

import org.brironor.layout.InGameCallback;
import org.brironor.sound.SoundManager;

/**
 * Music pauses for the card-fire sound when the animation starts and resumes when it finishes.
 */
final class TlmnLayoutListener implements InGameCallback {
	final TlmnScreen screen;
	
	TlmnLayoutListener(TlmnScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onStart() {
		TlmnScreen.pauseCommands();
		SoundManager.playFireCardSilent();
	}

	@Override
	public void onFinish() {
		TlmnScreen.resumeCommands();
	}
}
