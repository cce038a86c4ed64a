package org.brironor.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the store reports it. purchaseData is the store's original JSON, which
 * goes to the pay server as the receipt together with the signature.
 */
public final class Purchase {
    String itemType;
    String orderId;
    String sku;
    String developerPayload;
    String token;
    String purchaseData;
    String signature;

    public Purchase(String itemType, String purchaseData, String signature) throws JSONException {
        this.itemType = itemType;
        this.purchaseData = purchaseData;
        this.signature = signature;
        JSONObject jo = new JSONObject(purchaseData);
        this.orderId = jo.optString("orderId");
        this.sku = jo.optString("productId");
        this.developerPayload = jo.optString("developerPayload");
        this.token = jo.optString("token", jo.optString("purchaseToken"));
    }

    public final String getSku() {
        return this.sku;
    }

    public String toString() {
        return "PurchaseInfo(type:" + this.itemType + "):" + this.purchaseData;
    }
}
