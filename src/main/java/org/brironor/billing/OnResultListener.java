package org.brironor.billing;

/**
 * Receives the result of a consume operation.
 */
public interface OnResultListener {
    void onResult(BillingResult result);
}
