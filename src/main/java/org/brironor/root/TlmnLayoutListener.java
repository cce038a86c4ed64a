package org.brironor.root;

import org.brironor.layout.InGameCallback;
import org.brironor.sound.SoundManager;

/**
 * Commands pause, and the card-fire sound plays, when the animation starts; they resume when it
 * finishes.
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
