/*
 * Passes the text fetched for the gold tab to the page it was created for, wrapped in a
 * CommandMessage with code -1. ChargePageListener builds it for tab type 3.
 */
package org.brironor.root;

import org.brironor.handler.card.CommandMessage;
import org.brironor.ui.BaseFragment;
import org.brironor.utils.StringCallback;

final class GoldChargeCallback implements StringCallback {
    final ChargePageListener outer;
    final BaseFragment item;

    GoldChargeCallback(ChargePageListener outer, BaseFragment item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public final void onResult(String input) {
        this.item.dispatchMessage(new CommandMessage(-1, input));
    }
}
