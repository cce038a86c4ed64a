/*
 * Carries one verification outcome to a VerifyListener. VerifyTask posts it to a Handler, so
 * onResult runs on that Handler's thread and not on the worker thread.
 */
package org.brironor.model;

import org.json.JSONArray;

final class CallbackTask implements Runnable {
    final VerifyListener listener;
    final PaymentResult result;
    final JSONArray data;
    final String rawResponse;

    CallbackTask(VerifyListener listener, PaymentResult result, JSONArray data, String rawResponse) {
        this.listener = listener;
        this.result = result;
        this.data = data;
        this.rawResponse = rawResponse;
    }

    @Override
    public final void run() {
        // Any Exception thrown by onResult is caught and dropped here, so it does not escape run
        // into the Handler's looper.
        try {
            listener.onResult(result, data, rawResponse);
        } catch (Exception ex) {
        }
    }
}
