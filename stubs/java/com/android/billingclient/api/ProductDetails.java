// Stand-in for Google Play Billing (com.android.billingclient:billing, not on Maven Central):
// a product of the store's catalogue, made from the JSON the store gives for it (as the real class
// is), for example {"productId":"gem_100","type":"inapp","title":"Gems","description":"100 gems",
// "oneTimePurchaseOfferDetails":{"formattedPrice":"¥120","priceAmountMicros":120000000,
// "priceCurrencyCode":"JPY"}}; a "subs" product has "subscriptionOfferDetails":[{"offerIdToken",
// "pricingPhases":[{"formattedPrice","priceAmountMicros","priceCurrencyCode","recurrenceMode"}]}].
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
  private final JSONObject json;
  private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
  private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

  public ProductDetails(String jsonString) throws JSONException {
    json = new JSONObject(jsonString);
    JSONObject oneTime = json.optJSONObject("oneTimePurchaseOfferDetails");
    oneTimePurchaseOfferDetails = oneTime == null ? null : new OneTimePurchaseOfferDetails(oneTime);
    JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
    subscriptionOfferDetails = offers == null ? null : new ArrayList<SubscriptionOfferDetails>();
    for (int i = 0; offers != null && i < offers.length(); i++) {
      subscriptionOfferDetails.add(new SubscriptionOfferDetails(offers.getJSONObject(i)));
    }
  }

  public String getProductId() {
    return json.optString("productId");
  }

  public String getProductType() {
    return json.optString("type");
  }

  public String getTitle() {
    return json.optString("title");
  }

  public String getDescription() {
    return json.optString("description");
  }

  public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
    return oneTimePurchaseOfferDetails;
  }

  public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
    return subscriptionOfferDetails;
  }

  @Override
  public String toString() {
    return "ProductDetails{jsonString='" + json + "'}";
  }

  /**
   * Only INFINITE_RECURRING is defined in this stub; the real annotation also has FINITE_RECURRING
   * (2) and NON_RECURRING (3).
   */
  public @interface RecurrenceMode {
    int INFINITE_RECURRING = 1;
  }

  /** The price of a one-time offer or of a subscription's pricing phase. */
  abstract static class Price {
    final JSONObject json;

    Price(JSONObject json) {
      this.json = json;
    }

    public String getFormattedPrice() {
      return json.optString("formattedPrice");
    }

    public long getPriceAmountMicros() {
      return json.optLong("priceAmountMicros");
    }

    public String getPriceCurrencyCode() {
      return json.optString("priceCurrencyCode");
    }
  }

  public static final class OneTimePurchaseOfferDetails extends Price {
    OneTimePurchaseOfferDetails(JSONObject json) {
      super(json);
    }
  }

  public static final class SubscriptionOfferDetails {
    private final JSONObject json;

    SubscriptionOfferDetails(JSONObject json) {
      this.json = json;
    }

    public String getOfferToken() {
      return json.optString("offerIdToken");
    }

    public PricingPhases getPricingPhases() {
      List<PricingPhase> phases = new ArrayList<PricingPhase>();
      JSONArray list = json.optJSONArray("pricingPhases");
      for (int i = 0; list != null && i < list.length(); i++) {
        phases.add(new PricingPhase(list.optJSONObject(i)));
      }
      return new PricingPhases(phases);
    }
  }

  public static final class PricingPhases {
    private final List<PricingPhase> pricingPhaseList;

    PricingPhases(List<PricingPhase> pricingPhaseList) {
      this.pricingPhaseList = pricingPhaseList;
    }

    public List<PricingPhase> getPricingPhaseList() {
      return pricingPhaseList;
    }
  }

  public static final class PricingPhase extends Price {
    PricingPhase(JSONObject json) {
      super(json);
    }

    public int getRecurrenceMode() {
      return json.optInt("recurrenceMode");
    }
  }
}
