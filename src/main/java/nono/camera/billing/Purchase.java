/*
 * Parses a purchase's JSON into its product id and token, keeping the item type and raw JSON for
 * toString.
 */
package nono.camera.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    String itemType;
    private String json;
    String productId;
    String token;

    /**
     * Throws JSONException when the text is not a JSON object; absent fields read as empty
     * strings.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = jsonPurchaseInfo;
        JSONObject o = new JSONObject(this.json);
        o.optString("orderId");
        o.optString("packageName");
        this.productId = o.optString("productId");
        o.optLong("purchaseTime");
        o.optInt("purchaseState");
        o.optString("developerPayload");
        // Prefers "token" and falls back to "purchaseToken".
        this.token = o.optString("token", o.optString("purchaseToken"));
    }

    @Override
    public final String toString() {
        return "PurchaseInfo(type:" + this.itemType + "):" + this.json;
    }
}
