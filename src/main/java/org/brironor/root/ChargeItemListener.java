/*
 * Sends a product chosen on the IAP tab straight to the activity's purchaseProduct by its id,
 * bypassing the channel routing in ChargeActivity.onProductSelected.
 */
package org.brironor.root;

import org.brironor.model.ChargeItem;
import org.brironor.ui.OnProductSelectedListener;

final class ChargeItemListener implements OnProductSelectedListener {
    final ChargeActivity host;

    ChargeItemListener(ChargeActivity activity) {
        host = activity;
    }

    @Override
    public final void onProductSelected(ChargeItem item) {
        host.purchaseProduct(item.getId());
    }
}
