/*
 * Runs the billing helper's payment processing after a successful check, but only while the helper
 * exists and iapBusy, as InventoryListener sets it, is false.
 */
package org.brironor.base;

import org.brironor.billing.BillingResult;
import org.brironor.billing.OnSingleResultListener;

final class PurchaseCheckListener implements OnSingleResultListener {

    final GameActivity activity;

    PurchaseCheckListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleResult(BillingResult result) {
        if (result.isSuccess() && activity.iapHelper != null && !GameActivity.iapBusy) {
            activity.iapHelper.process(activity.paymentListener);
        }
    }
}
