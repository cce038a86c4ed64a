/*
 * Callback for a verification reply: its result, data array and raw text.
 */
package org.brironor.model;

import org.json.JSONArray;

public interface VerifyListener {
    public void onResult(PaymentResult result, JSONArray data, String rawResponse);
}
