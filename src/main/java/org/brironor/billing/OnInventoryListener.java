/*
 * Callback receiving an inventory query's BillingResult along with its Inventory.
 */
package org.brironor.billing;

public interface OnInventoryListener {
    void onInventory(BillingResult result, Inventory inventory);
}
