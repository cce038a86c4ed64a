package org.brironor.root;

import com.songbai.online.R;

import org.brironor.utils.dialog.WaitingDialogManager;

/**
 * Connects the login screen to the game server off the main thread. loginState records the
 * request that onConnected sends once the server's key has arrived; a failed connect goes to
 * onConnectionError, which resets it.
 */
final class LoginThread extends Thread {
	final LoginActivity owner;
	final int state;

	LoginThread(LoginActivity owner, int state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public final void run() {
		owner.loginState = state;
		WaitingDialogManager.getInstance().show(true);
		try {
			owner.connectToServer();
		} catch (Exception e) {
			owner.onConnectionError(e, owner.getString(R.string.msg_error_network));
		}
	}
}
