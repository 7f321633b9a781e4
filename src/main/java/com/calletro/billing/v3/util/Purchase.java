/*
 * Parses the purchase data JSON once, in the constructor, and keeps both the raw text and the
 * fields read from it. Malformed JSON throws JSONException, which IabHelper turns into the error
 * code.
 */
package com.calletro.billing.v3.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store purchase as the billing service reports it: its purchase data (JSON), signature and
 * item type ("inapp" or "subs").
 */
public class Purchase {

    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String sku;
    private final String developerPayload;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        // optString does not throw for a missing key, so absent fields do not stop parsing.
        orderId = json.optString("orderId");
        sku = json.optString("productId");
        developerPayload = json.optString("developerPayload");
        token = json.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Package-private; IabHelper reads it when it consumes a purchase.
     */
    String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Prints the raw JSON and item type but not the signature.
        return "Purchase(" + itemType + "): " + originalJson;
    }
}
