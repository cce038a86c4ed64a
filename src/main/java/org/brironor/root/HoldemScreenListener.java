/*
 * Page callback used for each dealt card: while a page is shown it pauses HoldemScreen's command
 * processing and calls playFireCardThrottled, and it resumes commands when the page hides.
 */
package org.brironor.root;

import org.brironor.anim.PageCallback;
import org.brironor.sound.SoundManager;

final class HoldemScreenListener implements PageCallback {

	HoldemScreenListener(HoldemScreen activity) {
		screen = activity;
	}

	final HoldemScreen screen;

	@Override
	public final void onPageShown() {
		HoldemScreen.pauseCommands();
		SoundManager.playFireCardThrottled();
	}

	@Override
	public final void onPageHidden() {
		HoldemScreen.resumeCommands();
	}
}
