/*
 * Delivers the tab 0 help content, loaded when ChargeActivity starts, to the fragment stored for
 * type 0 in pendingItems. That tab exists only after an item was added with type 0; without it the
 * result is dropped.
 */
package org.brironor.root;

import org.brironor.handler.card.CommandMessage;
import org.brironor.ui.BaseFragment;
import org.brironor.utils.StringCallback;

final class FirstTabCallback implements StringCallback {
    final ChargeActivity host;

    FirstTabCallback(ChargeActivity activity) {
        host = activity;
    }

    @Override
    public final void onResult(String input) {
        BaseFragment pendingItem = host.pendingItems.get(0);
        if (pendingItem != null) {
            pendingItem.dispatchMessage(new CommandMessage(-1, input));
        }
    }
}
