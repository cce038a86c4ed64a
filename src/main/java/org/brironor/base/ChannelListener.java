/*
 * Payment verification listener: when a result arrives it first dismisses the shared waiting
 * dialog, then hands the result, array and key to the activity's purchase handler.
 */
package org.brironor.base;

import org.brironor.model.PaymentResult;
import org.brironor.model.VerifyListener;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.json.JSONArray;

final class ChannelListener implements VerifyListener {

    final GameActivity activity;

    ChannelListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(PaymentResult result, JSONArray arr, String key) {
        WaitingDialogManager.getInstance().dismiss();
        activity.onPurchaseResult(result, arr, key);
    }
}
