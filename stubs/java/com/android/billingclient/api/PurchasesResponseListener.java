// Stand-in for Google Play Billing (com.android.billingclient:billing, not on Maven Central):
// only the members the SDK calls.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
  void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
