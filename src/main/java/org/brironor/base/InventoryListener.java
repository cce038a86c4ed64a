/*
 * Folds a batch of billing results into the static iapBusy flag while the activity holds a billing
 * helper.
 */
package org.brironor.base;

import java.util.List;

import org.brironor.billing.BillingResult;
import org.brironor.billing.OnResultsListener;

final class InventoryListener implements OnResultsListener {

    final GameActivity activity;

    InventoryListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResults(List<BillingResult> results) {
        if (activity.iapHelper != null) {
            // ANDed over all results: an empty list gives true, any failure gives false.
            boolean result = true;

            for (BillingResult r : results) {
                result &= r.isSuccess();
            }

            GameActivity.iapBusy = result;
        }
    }
}
