package org.brironor.base;

import org.brironor.layout.InGameCallback;
import org.brironor.registry.GameState;
import org.brironor.sound.SoundManager;

/**
 * Plays a sound and pauses music on start; on finish, resumes music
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
		// Music resumes delayMillis after finish through the host's delay handler, not
		// immediately.
		GameState.mainHandler.postDelayed(new DelayedHidePanel(this), delayMillis);
	}
}
