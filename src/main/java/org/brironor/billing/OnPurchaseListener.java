/*
 * Callback receiving a purchase flow's BillingResult and the Purchase involved.
 */
package org.brironor.billing;

public interface OnPurchaseListener {
    void onPurchase(BillingResult result, Purchase purchase);
}
