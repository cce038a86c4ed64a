/*
 * Receives the result of the payment verification that ChargePageListener starts for tab type 1.
 * It hands the returned products array to that page as a CommandMessage with code -1.
 */
package org.brironor.root;

import org.json.JSONArray;

import org.brironor.handler.card.CommandMessage;
import org.brironor.model.PaymentResult;
import org.brironor.model.VerifyListener;
import org.brironor.ui.BaseFragment;

final class IapChargeCallback implements VerifyListener {
    final ChargePageListener outer;
    final BaseFragment item;

    IapChargeCallback(ChargePageListener outer, BaseFragment item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public final void onResult(PaymentResult result, JSONArray products, String message) {
        // Only result code 0 forwards products. Any other code, and the message, are ignored, so
        // the page keeps whatever it showed before.
        if (result.getCode() == 0) {
            this.item.dispatchMessage(new CommandMessage(-1, products));
        }
    }
}
