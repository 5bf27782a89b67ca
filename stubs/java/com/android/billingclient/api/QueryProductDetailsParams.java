// Stand-in for Google Play Billing (com.android.billingclient:billing, not on Maven Central):
// only the members the SDK calls.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
  List<Product> productList;

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private final QueryProductDetailsParams params = new QueryProductDetailsParams();

    public Builder setProductList(List<Product> productList) {
      params.productList = productList;
      return this;
    }

    /**
     * Build does no checks and hands back its single object; the real builder refuses an empty
     * product list.
     */
    public QueryProductDetailsParams build() {
      return params;
    }
  }

  public static final class Product {
    String productId;
    String productType;

    public static Builder newBuilder() {
      return new Builder();
    }

    public static final class Builder {
      private final Product product = new Product();

      public Builder setProductId(String productId) {
        product.productId = productId;
        return this;
      }

      public Builder setProductType(String productType) {
        product.productType = productType;
        return this;
      }

      public Product build() {
        return product;
      }
    }
  }
}
