package org.brironor.root;

import org.brironor.layout.InGameCallback;
import org.brironor.sound.SoundManager;

/**
 * Commands pause while cards are arranged, the deal-card sound plays at the start, and commands resume
 * when done.
 */
final class XiDzachLayoutListener implements InGameCallback {

	final XiDzachScreen2 screen;
	
	XiDzachLayoutListener(XiDzachScreen2 screen) {
		this.screen = screen;
	}
	
	@Override
	public void onStart() {
		XiDzachScreen2.pauseCommands();
		SoundManager.playDealCard();
	}

	@Override
	public void onFinish() {
		XiDzachScreen2.resumeCommands();
	}
}
