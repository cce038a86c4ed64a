/*
 * In-game animation callback for the room: when an animation starts it pauses HolaRoom's command
 * processing and calls playFireCardSilent, and it resumes commands when the animation finishes.
 */
package org.brironor.root;

import org.brironor.layout.InGameCallback;
import org.brironor.sound.SoundManager;

final class TableLayoutListener implements InGameCallback {

	TableLayoutListener(HolaRoom activity) {
		table = activity;
	}

	final HolaRoom table;

	@Override
	public final void onStart() {
		HolaRoom.pauseCommands();
		SoundManager.playFireCardSilent();
	}

	@Override
	public final void onFinish() {
		HolaRoom.resumeCommands();
	}
}
