/*
 * Inventory listener that, unless the query failed, passes every purchase found to the billing
 * helper along with the activity's product and purchase listeners.
 */
package org.brironor.base;

import java.util.List;

import org.brironor.billing.BillingResult;
import org.brironor.billing.Inventory;
import org.brironor.billing.OnInventoryListener;
import org.brironor.billing.Purchase;

final class PurchaseListener implements OnInventoryListener {

    final GameActivity activity;

    PurchaseListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInventory(BillingResult result, Inventory inv) {
        // With no billing helper the inventory is ignored.
        if (activity.iapHelper != null && !result.isFailure()) {
            List<Purchase> purchases = inv.getAllPurchases();
            activity.iapHelper.process(purchases, activity.productListener, activity.purchaseListener);
        }
    }
}
