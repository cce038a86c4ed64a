/*
 * Relays dialog events to the LoginActivity: a hotline request calls dialHotline, and a submitted
 * account string may start a LoginThread.
 */
package org.brironor.root;

import org.brironor.utils.dialog.ForgotPasswordListener;

final class ActionCallback implements ForgotPasswordListener {
	final LoginActivity owner;

	ActionCallback(LoginActivity activity) {
		this.owner = activity;
	}

	@Override
	public final void onHotlineRequested() {
		owner.dialHotline();
	}

	@Override
	public final void onAccountSubmitted(final String arg0) {
		// Submissions are ignored unless loginState is 0. The string is stored in pendingToken
		// before the mode-3 thread starts.
		if (owner.loginState == 0) {
			owner.pendingToken = arg0;
			new LoginThread(owner, 3).start();
		}
	}
}
