/*
 * Result listener for consuming a purchase; it reacts only to failed results while the activity
 * still holds its billing helper, building an error text from the result.
 */
package org.brironor.base;

import org.brironor.billing.BillingResult;
import org.brironor.billing.OnResultListener;

final class ConsumeListener implements OnResultListener {

    final GameActivity activity;

    ConsumeListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(BillingResult result) {
        if (activity.iapHelper != null && !result.isSuccess()) {
            String msg = "Error while consuming: " + result;
        }
    }
}
