/*
 * Callback receiving a single BillingResult for one operation's outcome.
 */
package org.brironor.billing;

public interface OnSingleResultListener {
    void onSingleResult(BillingResult result);
}
