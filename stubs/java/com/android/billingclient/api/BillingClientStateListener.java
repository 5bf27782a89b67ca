// Stand-in for Google Play Billing (com.android.billingclient:billing, not on Maven Central):
// only the members the SDK calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
  void onBillingSetupFinished(BillingResult result);

  void onBillingServiceDisconnected();
}
