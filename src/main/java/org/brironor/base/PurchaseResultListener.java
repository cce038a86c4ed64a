/*
 * Handles the outcome of one purchase flow while the activity holds its billing helper.
 */
package org.brironor.base;

import org.brironor.billing.BillingResult;
import org.brironor.billing.OnPurchaseListener;
import org.brironor.billing.Purchase;

final class PurchaseResultListener implements OnPurchaseListener {

    final GameActivity activity;

    PurchaseResultListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchase(BillingResult result, Purchase purchase) {
        if (activity.iapHelper != null) {
            if (result.isFailure()) {
                String msg = "Error purchasing: " + result;
            } else if (result.getResponseCode() == 0 && purchase != null) {
                GameActivity.iapBusy = false;
                activity.iapHelper.process(purchase, activity.productListener, activity.purchaseListener);
            }
        }
    }

}
