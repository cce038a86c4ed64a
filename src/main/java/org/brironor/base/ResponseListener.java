package org.brironor.base;

import org.brironor.model.ChargeItem;
import org.brironor.ui.OnProductSelectedListener;

/**
 * Listener invoked when a product is selected.
 * Passes the id of the selected offer to the host.
 */
final class ResponseListener implements OnProductSelectedListener {

	final GameScreen host;

	ResponseListener(GameScreen host) {
		this.host = host;
	}

	@Override
	public void onProductSelected(ChargeItem offer) {
		// Only the offer's id is passed on, so offer must not be null.
		host.purchaseProduct(offer.getId());
	}
}
