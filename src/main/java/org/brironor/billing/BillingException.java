/*
 * Wraps a BillingResult in a checked exception whose message is the result's message, so a failing
 * billing step can throw it and the caller reads the code back with getResult.
 */
package org.brironor.billing;

/**
 * A failed billing call, carrying its result.
 */
public final class BillingException extends Exception {
    final BillingResult result;

    public BillingException(int code, String message) {
        this(new BillingResult(code, message));
    }

    public BillingException(BillingResult result) {
        super(result.message);
        this.result = result;
    }

    public final BillingResult getResult() {
        return this.result;
    }
}
