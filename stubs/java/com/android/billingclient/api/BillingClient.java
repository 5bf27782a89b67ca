// Stand-in for Google Play Billing (com.android.billingclient:billing, not on Maven Central):
// the client, with only the members the SDK calls, over a store that a test or the example sets
// (setCatalogue, setPurchase, addOwnedPurchase). Unpaid by default: a purchase flow ends as
// USER_CANCELED unless the caller's own setPurchase gave the purchase that flow delivers.
// Answers come at once, on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillingClient {

  public @interface BillingResponseCode {
    int OK = 0;
    int USER_CANCELED = 1;
    int ITEM_ALREADY_OWNED = 7;
    int ITEM_NOT_OWNED = 8;
  }

  public @interface ProductType {
    String INAPP = "inapp";
  }

  // The store, one for the device.
  private static final List<ProductDetails> catalogue = new ArrayList<ProductDetails>();
  private static final List<Purchase> owned = new ArrayList<Purchase>();
  private static Purchase nextPurchase;

  private final PurchasesUpdatedListener listener;
  private boolean ready;

  private BillingClient(PurchasesUpdatedListener listener) {
    this.listener = listener;
  }

  /** A new store: these products, nothing owned, the next purchase flow unpaid. */
  public static synchronized void setCatalogue(ProductDetails... products) {
    catalogue.clear();
    catalogue.addAll(Arrays.asList(products));
    owned.clear();
    nextPurchase = null;
  }

  /** The next purchase flow ends paid with this purchase, which the player then owns. */
  public static synchronized void setPurchase(Purchase purchase) {
    nextPurchase = purchase;
  }

  /** A purchase the player owns and has not consumed, as after an interrupted flow. */
  public static synchronized void addOwnedPurchase(Purchase purchase) {
    owned.add(purchase);
  }

  public static synchronized List<Purchase> getOwnedPurchases() {
    return new ArrayList<Purchase>(owned);
  }

  /**
   * The context is ignored, and build() checks neither a listener nor enablePendingPurchases, both
   * of which the real builder requires.
   */
  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  public static final class Builder {
    private PurchasesUpdatedListener listener;

    public Builder enablePendingPurchases() {
      return this;
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    public BillingClient build() {
      return new BillingClient(listener);
    }
  }

  public void startConnection(BillingClientStateListener stateListener) {
    ready = true;
    stateListener.onBillingSetupFinished(ok());
  }

  public boolean isReady() {
    return ready;
  }

  public void endConnection() {
    ready = false;
  }

  public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
    List<ProductDetails> found = new ArrayList<ProductDetails>();
    synchronized (BillingClient.class) {
      for (QueryProductDetailsParams.Product product : params.productList) {
        ProductDetails details = find(product.productId);
        if (details != null && details.getProductType().equals(product.productType)) {
          found.add(details);
        }
      }
    }
    l.onProductDetailsResponse(ok(), found);
  }

  /** The owned purchases of the type; one whose product is not in the catalogue counts as inapp. */
  public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
    List<Purchase> found = new ArrayList<Purchase>();
    synchronized (BillingClient.class) {
      for (Purchase purchase : owned) {
        ProductDetails details = find(purchase.getProducts().get(0));
        if ((details != null ? details.getProductType() : ProductType.INAPP).equals(params.productType)) {
          found.add(purchase);
        }
      }
    }
    l.onQueryPurchasesResponse(ok(), found);
  }

  /**
   * Neither this nor the queries check isReady, while the real client answers SERVICE_DISCONNECTED
   * before startConnection.
   */
  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    Purchase purchase;
    synchronized (BillingClient.class) {
      purchase = nextPurchase;
      nextPurchase = null;
      if (purchase != null) {
        owned.add(purchase);
      }
    }
    if (purchase == null) {
      listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null);
    } else {
      listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
    }
    return ok();
  }

  public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
    boolean consumed = false;
    synchronized (BillingClient.class) {
      for (Purchase purchase : owned) {
        if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
          consumed = owned.remove(purchase);
          break;
        }
      }
    }
    l.onConsumeResponse(consumed ? ok() : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned"),
        params.purchaseToken);
  }

  private static ProductDetails find(String productId) {
    for (ProductDetails details : catalogue) {
      if (details.getProductId().equals(productId)) {
        return details;
      }
    }
    return null;
  }

  private static BillingResult ok() {
    return new BillingResult(BillingResponseCode.OK, "");
  }
}
