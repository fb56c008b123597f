/*
 * Parses a product's JSON details, keeping only its product id and the raw text, which toString
 * reports.
 */
package nono.camera.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    private String json;
    String productId;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(this.json);
        // A missing productId yields an empty string; invalid JSON throws from the constructor.
        this.productId = o.optString("productId");
        o.optString("type");
        o.optString("price");
        o.optString("title");
        o.optString("description");
    }

    @Override
    public final String toString() {
        return "SkuDetails:" + this.json;
    }
}
