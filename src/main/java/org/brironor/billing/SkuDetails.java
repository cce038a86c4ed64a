/*
 * Parses one product-details JSON string into fields and keeps the raw text for toString.
 */
package org.brironor.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    String itemType;
    String productId;
    String title;
    String description;
    String json;
    String price;
    String type;

    /**
     * optString turns missing keys into empty strings, so only malformed JSON throws. The itemType
     * argument is stored apart from the JSON's own "type" value.
     */
    public SkuDetails(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        JSONObject jo = new JSONObject(this.json);
        this.productId = jo.optString("productId");
        this.type = jo.optString("type");
        this.price = jo.optString("price");
        this.title = jo.optString("title");
        this.description = jo.optString("description");
    }

    public String toString() {
        return "SkuDetails:" + this.json;
    }
}
