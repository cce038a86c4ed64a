package org.brironor.billing;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and a message (String).
 */
public final class BillingResult {
    int responseCode;
    String message;

    /**
     * Construct a BillingResult
     *
     * @param code Response code
     * @param message Message for clients; the response description is appended to it
     */
    public BillingResult(int code, String message) {
        this.responseCode = code;
        if (message != null && message.trim().length() != 0) {
            this.message = message + " (response: " + TitleFormatter.describeResponse(code) + ")";
        } else {
            this.message = TitleFormatter.describeResponse(code);
        }
    }

    public final int getResponseCode() {
        return this.responseCode;
    }

    public final boolean isSuccess() {
        return this.responseCode == 0;
    }

    public final boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "IabResult: " + this.message;
    }
}
