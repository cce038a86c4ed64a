package org.brironor.base;

import android.os.Bundle;

import java.util.Map;

import org.brironor.handler.card.Command;

/**
 * Runnable that takes the command and its parameters from the bundle, applies
 * them, runs the command and resumes the command queue (initServices has already put the screen
 * on the activity stack).
 */
final class CommandLoadTask implements Runnable {

	final GameScreen host;
	final Bundle bundle;

	CommandLoadTask(GameScreen host, Bundle bundle) {
		this.host = host;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		try {
			Command cmd = null;
			// Parameters are applied before the seats are restored and the command is handled.
			if (bundle != null) {
				cmd = bundle.getParcelable("command_obj_key");
				if (cmd != null) {
					Map<String, String> params = cmd.getParams();
	                host.cardHelper.parseSlotConfig(params);
				}
			}
            host.restoreSeats(bundle);
			if (cmd != null) {
                host.handleCommand(cmd);
			}
			// Any exception in these steps is swallowed, and an earlier failure also skips
			// resuming the queue.
            Application.getInstance().resume();
		} catch (Exception e) {
		}
	}
}
