package org.brironor.base;

import android.view.View;

/**
 * Runnable that hides the network hint view.
 */
final class HideProgressTask implements Runnable {

	final GameScreen host;

	HideProgressTask(GameScreen host) {
		this.host = host;
	}

	@Override
	public void run() {
		try {
            // Any failure here, including a missing hint view, is ignored.
            host.networkHintView.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
}
