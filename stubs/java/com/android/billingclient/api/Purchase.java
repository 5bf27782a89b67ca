// Stand-in for Google Play Billing (com.android.billingclient:billing, not on Maven Central):
// a purchase, made from the purchase JSON and its signature as the real class is, for example
// {"productId":"gem_100","purchaseToken":"token-1","purchaseState":0}; purchaseState 4 is pending.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
  private final String originalJson;
  private final String signature;
  private final JSONObject json;

  public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
    this.originalJson = jsonPurchaseInfo;
    this.signature = signature;
    this.json = new JSONObject(jsonPurchaseInfo);
  }

  public @interface PurchaseState {
    int UNSPECIFIED_STATE = 0;
    int PURCHASED = 1;
    int PENDING = 2;
  }

  public String getOriginalJson() {
    return originalJson;
  }

  public String getSignature() {
    return signature;
  }

  public String getPurchaseToken() {
    return json.optString("purchaseToken", json.optString("token"));
  }

  public int getPurchaseState() {
    return json.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
  }

  public List<String> getProducts() {
    List<String> products = new ArrayList<String>();
    JSONArray ids = json.optJSONArray("productIds");
    if (ids == null) {
      products.add(json.optString("productId"));
    }
    for (int i = 0; ids != null && i < ids.length(); i++) {
      products.add(ids.optString(i));
    }
    return products;
  }

  /** Deprecated in the real library; the same as getProducts. */
  public ArrayList<String> getSkus() {
    return new ArrayList<String>(getProducts());
  }

  public boolean isAcknowledged() {
    return json.optBoolean("acknowledged", true);
  }

  public String getDeveloperPayload() {
    return json.optString("developerPayload");
  }

  @Override
  public String toString() {
    return "Purchase. Json: " + originalJson;
  }
}
