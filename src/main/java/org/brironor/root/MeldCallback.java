package org.brironor.root;

import org.brironor.layout.InGameCallback;
import org.brironor.sound.SoundManager;

/**
 * Commands pause while the meld is arranged, and resume on finish.
 */
final class MeldCallback implements InGameCallback {
	
	final HolaRoom room;
	
	MeldCallback(HolaRoom room) {
		this.room = room;
	}

	@Override
	public final void onStart() {
		HolaRoom.pauseCommands();
		SoundManager.playDealCard();
	}

	@Override
	public final void onFinish() {
		HolaRoom.resumeCommands();
	}

}
