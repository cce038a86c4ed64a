package org.brironor.base;

import org.brironor.listener.ConnectionListener;
import org.brironor.sound.SoundManager;
import org.brironor.widget.CardView;

/**
 * Listener for a CardView's move.
 * On move started, pauses the command queue and plays a deal card sound.
 * On move finished, resets the card widget and resumes the command queue.
 */
final class PanelWidgetListener implements ConnectionListener {

	final GameScreen host;
	final CardView widget;

	PanelWidgetListener(GameScreen host, CardView widget) {
		this.host = host;
		this.widget = widget;
	}

	@Override
	public void onMoveStarted() {
        GameScreen.pauseCommands();
        SoundManager.playDealCard();
	}

	@Override
	public void onMoveFinished() {
		// Mirrors onMoveStarted: the command queue paused there is resumed here, after the card
		// widget is reset.
		widget.reset();
        GameScreen.resumeCommands();
	}

}
