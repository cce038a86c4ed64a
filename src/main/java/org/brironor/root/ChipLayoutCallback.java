package org.brironor.root;

import org.brironor.layout.InGameCallback;
import org.brironor.sound.SoundManager;

/**
 * Commands stay paused, with the deal sound played, while the layout animation runs, and resume
 * when it finishes.
 */
final class ChipLayoutCallback implements InGameCallback {

	final MaubinhFragment owner;

	ChipLayoutCallback(MaubinhFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onStart() {
		MaubinhFragment.pauseCommands();
		SoundManager.playDealCard();
	}

	@Override
	public final void onFinish() {
		MaubinhFragment.resumeCommands();
	}
}
