/*
 * Holds one promotion entry built from a JSON object; its bitmap field is filled later by an image
 * loader.
 */
package com.altevel.promotion;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PromoItem {
    public int productId;
    public String title;
    public String content;
    public String urlImage;
    public String link;
    public String deepLink;
    public Bitmap bitmap;

    public PromoItem(JSONObject object) throws JSONException {
        // productId is required, and a missing one throws, which stops PromoData's item loop; each
        // string field falls back to empty.
        this.productId = object.getInt("productId");
        this.title = getStringOrEmpty(object, "title");
        this.content = getStringOrEmpty(object, "content");
        this.urlImage = getStringOrEmpty(object, "urlImage");
        this.link = getStringOrEmpty(object, "link");
        this.deepLink = getStringOrEmpty(object, "deepLink");
    }

    /**
     * Returns the value for key, or empty when the key is absent or can't be read as a string, so
     * callers test length() instead of null.
     */
    private static String getStringOrEmpty(JSONObject object, String key) {
        if (object.has(key)) {
            try {
                return object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
