// Stand-in for Google Play Billing (com.android.billingclient:billing, not on Maven Central):
// only the members the SDK calls. The stand-in store reads none of the values.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
  List<ProductDetailsParams> productDetailsParamsList;
  String obfuscatedAccountId;
  SubscriptionUpdateParams subscriptionUpdateParams;

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private final BillingFlowParams params = new BillingFlowParams();

    public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
      params.productDetailsParamsList = list;
      return this;
    }

    public Builder setObfuscatedAccountId(String accountId) {
      params.obfuscatedAccountId = accountId;
      return this;
    }

    public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams updateParams) {
      params.subscriptionUpdateParams = updateParams;
      return this;
    }

    /**
     * Build does no checks and hands back the builder's single object, so later setter calls still
     * change it; the real builder refuses a flow without product details.
     */
    public BillingFlowParams build() {
      return params;
    }
  }

  public static final class ProductDetailsParams {
    ProductDetails productDetails;
    String offerToken;

    public static Builder newBuilder() {
      return new Builder();
    }

    public static final class Builder {
      private final ProductDetailsParams params = new ProductDetailsParams();

      public Builder setProductDetails(ProductDetails productDetails) {
        params.productDetails = productDetails;
        return this;
      }

      public Builder setOfferToken(String offerToken) {
        params.offerToken = offerToken;
        return this;
      }

      /**
       * There is no check here; the real builder refuses to build without product details.
       */
      public ProductDetailsParams build() {
        return params;
      }
    }
  }

  public static final class SubscriptionUpdateParams {
    int replaceProrationMode;
    String oldPurchaseToken;

    public static Builder newBuilder() {
      return new Builder();
    }

    public static final class Builder {
      private final SubscriptionUpdateParams params = new SubscriptionUpdateParams();

      public Builder setReplaceProrationMode(int mode) {
        params.replaceProrationMode = mode;
        return this;
      }

      public Builder setOldPurchaseToken(String token) {
        params.oldPurchaseToken = token;
        return this;
      }

      public SubscriptionUpdateParams build() {
        return params;
      }
    }
  }
}
