package org.brironor.utils.dialog;

import android.os.Message;
import android.util.Log;

import org.brironor.handler.QueuingHandler;
import org.brironor.handler.card.CommandMessage;

final class BaseDialogHandler extends QueuingHandler {
	final BaseDialog dialog;

	BaseDialogHandler(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final void process(Message msg) {
		try {
			// Re-enters dispatchMessage, which handles the message directly once ready is true.
			// Errors are logged and not propagated.
			dialog.dispatchMessage(((CommandMessage) msg.obj));
		}
		catch (Exception e) {
			Log.w("BaseDialogHandler", "Failed to process queued message", e);
		}
	}
}
