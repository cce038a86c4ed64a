/*
 * Consumes a list of purchases on the calling thread. Each purchase is first checked with
 * PaymentClient.verifyPurchase and is consumed through the session only when that check returns
 * code 0. Each purchase adds one BillingResult, and any message from the check is posted to the
 * handler as a toast. After the loop the session is finished. Unless the session was cancelled,
 * the results are then posted to the single-result listener, the list listener, or both.
 */
package org.brironor.billing;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.brironor.model.PaymentClient;
import org.brironor.model.PaymentResult;

final class ConsumeTask implements Runnable {
    final List purchases;
    final Handler handler;
    final OnResultListener listener;
    final OnResultsListener listListener;
    final TitleFormatter session;

    ConsumeTask(TitleFormatter session, List list, Handler handler, OnResultListener listener, OnResultsListener listListener) {
        this.session = session;
        this.purchases = list;
        this.handler = handler;
        this.listener = listener;
        this.listListener = listListener;
    }

    public final void run() {
        PaymentResult result;
        // Each iteration adds exactly one entry, so results line up with purchases in order while
        // only BillingException is thrown.
        List arrayList = new ArrayList();
        for (Purchase purchase : (List<Purchase>) purchases) {
            try {
                result = PaymentClient.verifyPurchase(this.session.context, purchase.purchaseData, purchase.signature);
                if (result.getCode() == 0) {
                    this.session.consume(purchase);
                    arrayList.add(new BillingResult(0, "Successful consume of sku " + purchase.sku));
                } else {
                    // Any nonzero verification code is recorded as response 6, and the purchase is
                    // left unconsumed.
                    arrayList.add(new BillingResult(6, "Error"));
                }
                String message = result.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    // Display is posted to the handler so the toast runs on that handler's thread
                    // rather than here.
                    this.handler.post(new ShowToastTask(this, message));
                }
            } catch (BillingException e) {
                // A BillingException from verification or consume adds its own result, and the
                // loop goes on with the next purchase.
                arrayList.add(e.getResult());
            }
        }
        this.session.finish();
        // An empty purchase list skips the single-result callback, which reads only the first
        // result.
        if (!this.session.cancelled && this.listener != null && !this.purchases.isEmpty()) {
            this.handler.post(new NotifyResultTask(this, arrayList));
        }
        if (!this.session.cancelled && this.listListener != null) {
            this.handler.post(new NotifyResultsTask(this, arrayList));
        }
    }
}
