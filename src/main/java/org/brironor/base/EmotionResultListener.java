package org.brironor.base;

import org.brironor.model.PaymentResult;
import org.brironor.model.VerifyListener;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.json.JSONArray;

/**
 * Listener that dismisses the waiting dialog and delegates the result
 * to the host's result handler.
 */
final class EmotionResultListener implements VerifyListener {

	final GameScreen host;

	EmotionResultListener(GameScreen host) {
		this.host = host;
	}

	@Override
	public void onResult(PaymentResult result, JSONArray jsArray, String message) {
		// The waiting dialog is dismissed first, so it is gone before the host handles the result,
		// whatever that result is.
		WaitingDialogManager.getInstance().dismiss();
		host.onPurchaseResult(result, jsArray, message);
	}
}
