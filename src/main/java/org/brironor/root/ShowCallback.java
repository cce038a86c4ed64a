package org.brironor.root;

import org.brironor.layout.InGameCallback;
import org.brironor.sound.SoundManager;

/**
 * Commands pause while the groups are arranged, and resume on finish.
 */
final class ShowCallback 
implements InGameCallback {

	final HolaRoom room;
	
	ShowCallback(HolaRoom room) {
		this.room = room;
	}

	@Override
	public final void onStart() {
		HolaRoom.pauseCommands();
		SoundManager.playFlyCard();
	}

	@Override
	public final void onFinish() {
		HolaRoom.resumeCommands();
	}

}
