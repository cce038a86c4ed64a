package org.brironor.base;

import org.brironor.layout.InGameCallback;
import org.brironor.sound.SoundManager;

/**
 * Pauses the command queue and plays a deal card sound on start;
 * resumes it on finish.
 */
final class PanelToggleListener implements InGameCallback {

	final GameScreen host;

	PanelToggleListener(GameScreen host) {
		this.host = host;
	}

	@Override
	public void onStart() {
        // Commands stay paused from start until finish, so every start needs a matching finish to
        // resume them.
        GameScreen.pauseCommands();
        SoundManager.playDealCard();
	}

	@Override
	public void onFinish() {
        GameScreen.resumeCommands();
	}
}
