package org.brironor.base;

import android.os.Message;

import org.brironor.chat.TooltipPopup;
import org.brironor.handler.WeakReferenceHandler;
import org.brironor.utils.dialog.WaitingDialogManager;

/**
 * Weak reference handler for toast and chat tooltip messages.
 * Dispatches each message type to appropriate UI operations on the screen.
 */
final class ChatEventHandler extends WeakReferenceHandler<GameScreen> {

	ChatEventHandler(GameScreen host, GameScreen owner) {
		super(owner);
		this.host = host;
	}

	final GameScreen host;

	@Override
	protected void dispatch(GameScreen screen, Message msg) {
		try {
			// 777 carries a TooltipPopup to dismiss and 666 carries a toast string; any other code
			// is ignored.
			switch (msg.what) {
			case 777:
				TooltipPopup widget = (TooltipPopup) msg.obj;
				host.dismissChat(widget);
				break;
			case 666:
				WaitingDialogManager.getInstance().dismiss();
				String message = (String) msg.obj;
                host.showToast(message);
				// The follow-up only runs while the screen isn't finishing; any throwable in
				// dispatch is swallowed.
				if (!host.isFinishing())
                    host.showRetryDialog();
				break;
			default:
				break;
			}
		} catch (Throwable e) {
		}
	}
}
