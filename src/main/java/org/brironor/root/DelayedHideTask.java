/*
 * Runnable that hides the login screen's splash view first and then shows the tutorial.
 */
package org.brironor.root;

import android.view.View;

final class DelayedHideTask implements Runnable {
	final LoginActivity owner;

	DelayedHideTask(LoginActivity paramLoginActivity) {
		this.owner = paramLoginActivity;
	}

	@Override
	public final void run() {
		this.owner.splashView.setVisibility(View.GONE);
		this.owner.showTutorial();
	}
}
