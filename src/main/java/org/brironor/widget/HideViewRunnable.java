/*
 * Runnable that makes a UserSit's message text invisible while keeping its layout space.
 */
package org.brironor.widget;

import android.view.View;

final class HideViewRunnable implements Runnable {

	final UserSit sit;
	
	HideViewRunnable(UserSit sit) {
		this.sit = sit;
	}
	
	@Override
	public final void run() {
		sit.msgText.setVisibility(View.INVISIBLE);
	}
}
