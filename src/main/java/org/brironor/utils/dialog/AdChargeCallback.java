/*
 * Relays the result of PaymentClient.verifyAsync to the product-grid fragment that started it, and
 * does so only on success.
 */
package org.brironor.utils.dialog;

import org.brironor.handler.card.CommandMessage;
import org.brironor.model.PaymentResult;
import org.brironor.model.VerifyListener;
import org.brironor.ui.BaseFragment;
import org.json.JSONArray;

final class AdChargeCallback implements VerifyListener {
	final CardChargeDialog outer;
	final BaseFragment request;

	AdChargeCallback(CardChargeDialog cardChargeDialog, BaseFragment socialRequest) {
		outer = cardChargeDialog;
		request = socialRequest;
	}

	@Override
	public final void onResult(PaymentResult paymentResult, JSONArray json, String string) {
		// Only code 0 forwards the JSON. Any other code sends nothing, so the fragment stays in
		// its loading state.
		if (paymentResult.getCode() == 0) {
			request.dispatchMessage(new CommandMessage(-1, json));
		}
	}
}
