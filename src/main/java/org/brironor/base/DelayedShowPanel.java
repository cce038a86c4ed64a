package org.brironor.base;

import org.brironor.layout.InGameCallback;
import org.brironor.registry.GameState;
import org.brironor.sound.SoundManager;

/**
 * Plays a sound and pauses commands on start; on finish, resumes commands
 * after the given delay.
 */
final class DelayedShowPanel implements InGameCallback {

	final GameScreen host;
	final long delayMillis;

	DelayedShowPanel(GameScreen host, long delayMillis) {
		this.host = host;
		this.delayMillis = delayMillis;
	}

	@Override
	public void onStart() {
		SoundManager.playFireCardSilent();
        GameScreen.pauseCommands();
	}

	@Override
	public void onFinish() {
		// Commands resume delayMillis after finish through the host's delay handler, not
		// immediately.
		GameState.mainHandler.postDelayed(new DelayedHidePanel(this), delayMillis);
	}
}
