/*
 * Holds a verification outcome code and message; -1 means no code was set, and 3 marks failures
 * built from a local message.
 */
package org.brironor.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentResult {
    int code = -1;
    String message;

    public PaymentResult() {
    }

    public PaymentResult(String message) {
        this.code = 3;
        this.message = message;
    }

    public PaymentResult(JSONObject json_resp) throws JSONException {
        // Absent keys keep the defaults, so a reply without "code" yields -1 and a null message.
        if (json_resp.has("code")) {
            this.code = json_resp.getInt("code");
        }
        if (json_resp.has("message")) {
            this.message = json_resp.getString("message");
        }
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public final String toString() {
        return "IabResult: " + message;
    }
}
