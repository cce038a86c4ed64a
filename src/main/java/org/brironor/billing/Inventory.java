/*
 * Holds the SKU details and purchases of an inventory query in two maps keyed by string, and
 * answers copies or filtered SKU lists of the purchases.
 */
package org.brironor.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Inventory {
    Map<String, SkuDetails> skuDetailsMap = new HashMap();
    Map<String, Purchase> purchaseMap = new HashMap();

    Inventory() {
    }

    /**
     * The list is new, so changing it leaves purchaseMap untouched, though the Purchase objects
     * are shared.
     */
    public final List<Purchase> getAllPurchases() {
        return new ArrayList(this.purchaseMap.values());
    }

    /**
     * Returns an empty list when no purchase has a matching itemType.
     */
    final List<String> getSkusOfType(String itemType) {
        List<String> arrayList = new ArrayList();
        for (Purchase purchase : this.purchaseMap.values()) {
            if (purchase.itemType.equals(itemType)) {
                arrayList.add(purchase.sku);
            }
        }
        return arrayList;
    }
}
