/*
 * Wraps the text a help lookup returns in a CommandMessage with code -1 and dispatches it to the
 * fragment captured at construction, so each page receives only its own result.
 */
package org.brironor.root;

import org.brironor.handler.card.CommandMessage;
import org.brironor.ui.BaseFragment;
import org.brironor.utils.StringCallback;

final class CardChargeCallback implements StringCallback {
    final ChargePageListener outer;
    final BaseFragment item;

    CardChargeCallback(ChargePageListener outer, BaseFragment item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public final void onResult(String input) {
        this.item.dispatchMessage(new CommandMessage(-1, input));
    }
}
