/*
 * Runs one complete in-app purchase on a worker thread. It claims the shared controller slot and
 * looks up the product's Play Billing details. It then starts the purchasing activity, waits for
 * it to appear and runs the billing flow on it. Next it posts the receipt and price to the
 * server's inventories endpoint, consumes the purchase and hands the server's JSON back to the
 * response callback. Every asynchronous step uses the controller's single wait state in the same
 * order: startWaiting, an operation whose callback calls finish, then waitForFinish and reset
 * before waitState.getResult is read. The finally block releases the claim and finishes any
 * launched activity whenever run exits.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Map;

import jp.obtarel.sakasho.app.SakashoIabPurchasingActivityV2;
import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseFlowRunnable implements Runnable {
	final SakashoPurchaseController controller;
	final String productId;

	public PurchaseFlowRunnable(SakashoPurchaseController controller, String productId) {
		this.controller = controller;
		this.productId = productId;
	}

	@Override
	public final void run() {
		SakashoSystem.isLogEnabled();
		new StringBuilder("execute start runOnWaitActionWorkerThread. this: ").append(this);

		try {
			// Claim this controller so that the purchasing activity can reach it
			if (!SakashoPurchaseController.claimInstance(controller)) {
				// A refused run reports PURCHASE_ALREADY_RUNNING and returns; the finally block
				// clears the slot only if it holds this controller, so another run's claim is left
				// in place.
				ErrorNotifier.notifyError(controller.responseCallback, ErrorCodes.PURCHASE_ALREADY_RUNNING, null);
				return;
			}
			// The query type stays IN_APP for the whole run, so the billing flow is always
			// launched as a one-time product and the consume step further down always runs.
			ProductDetailsLoader.ProductType productQueryType = ProductDetailsLoader.ProductType.IN_APP;
			Map<String, ProductDetails> productDetailsMap;

			ArrayList<String> productIds = new ArrayList<>();
			productIds.add(productId);

			try {
				// A BillingException from the lookup ends the run here; this method sends no
				// callback notification for it.
				productDetailsMap = controller.billingHelper.fetchProductDetailsOfType(productIds, ProductDetailsLoader.ProductType.IN_APP);
			} catch (BillingException e) {
				SakashoSystem.isLogEnabled();
				new StringBuilder("e: ").append(e);
				return;
			}

			// A product missing from the one-time catalogue is looked up among subscriptions only
			// to choose the error. If it is found there, the error is UNSUPPORTED_PRODUCT_TYPE; if
			// it is found nowhere, the error is PURCHASE_FAILED with "Target product not found".
			// Either way the run stops.
			if (!productDetailsMap.containsKey(productId)) {
				SakashoSystem.isLogEnabled();
				try {
					productDetailsMap.putAll(controller.billingHelper.fetchProductDetailsOfType(productIds, ProductDetailsLoader.ProductType.SUBS));
				} catch (BillingException e) {
					SakashoSystem.isLogEnabled();
					new StringBuilder("e: ").append(e);
					return;
				}

				if (!productDetailsMap.containsKey(productId)) {
					SakashoSystem.isLogEnabled();
					new StringBuilder("productDetails: ").append(productDetailsMap);
					ErrorNotifier.notifyError(controller.responseCallback, ErrorCodes.PURCHASE_FAILED, "Target product not found");
				} else {
					ErrorNotifier.notifyError(controller.responseCallback, ErrorCodes.UNSUPPORTED_PRODUCT_TYPE, null);
				}
				return;
			}
			SakashoSystem.isLogEnabled();
			new StringBuilder("productDetailsMap: ").append(productDetailsMap);

			// Request Activity Launch
			SakashoSystem.isLogEnabled();
			// First wait. Nothing in this method calls finish before waitForFinish, so the release
			// comes from a finish call made elsewhere on this controller, which the purchasing
			// activity can reach through the claimed instance.
			controller.startWaiting();
			// Launch Activity
			Activity activity = SakashoSystem.getActivity();
			Intent intent = new Intent(activity.getApplicationContext(), SakashoIabPurchasingActivityV2.class);
			activity.startActivity(intent);
			// Wait for the launched activity
			controller.waitForFinish();
			controller.reset();

			SakashoSystem.isLogEnabled();
			// Copies whatever purchasingActivity holds at this moment; the billing flow runs on
			// this reference and the finally block finishes it.
			controller.launchedActivity = controller.purchasingActivity;

			// Captured so the timeout error posted to the UI thread goes to the callback current
			// at this point.
			final ResponseCallback responseCallback = controller.responseCallback;
			SakashoSystem.isLogEnabled();
			// Second wait. A helper thread polls purchasingActivity every 100 ms for at most 5000
			// ms. It calls finish(true) once the activity is set, or posts INTERNAL_ERROR to the
			// UI thread and calls finish(false) on timeout. For example, an activity set 1.25 s
			// after the start is seen after about 13 sleeps.
			controller.startWaiting();
			// Wait until the purchasing activity is available
			new Thread(new Runnable() {
				final static long ACTIVITY_LAUNCH_WAIT_TIMEOUT_IN_MILLI = 5000;

				@Override
				public void run() {
					SakashoSystem.isLogEnabled();
					long start = System.currentTimeMillis();
					while (controller.purchasingActivity == null) {
						// Wait 5 seconds at most
						long now = System.currentTimeMillis();
						if (now - start < ACTIVITY_LAUNCH_WAIT_TIMEOUT_IN_MILLI) {
							try {
								// An interrupt only cuts one sleep short; polling goes on until
								// the activity appears or the deadline passes.
								Thread.sleep(100);
							} catch (InterruptedException e) {
								SakashoSystem.isLogEnabled();
								new StringBuilder("InterruptedException e: ").append(e);
							}
						} else {
							break;
						}
					}
					if (controller.purchasingActivity == null) {
						SakashoSystem.isLogEnabled();
						SakashoSystem.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ErrorNotifier.notifyError(responseCallback, ErrorCodes.INTERNAL_ERROR, "Launching purchase activity timeout");
							}
						});
						controller.finish(false);
					} else {
						SakashoSystem.isLogEnabled();
						controller.finish(true);
					}
				}
			}).start();
			controller.waitForFinish();
			controller.reset();

			SakashoSystem.isLogEnabled();
			// False means the poller already reported INTERNAL_ERROR, so the run just returns.
			boolean isActivityLaunched = controller.waitState.getResult();
			if (!isActivityLaunched) {
				SakashoSystem.isLogEnabled();
				new StringBuilder("isActivityLaunched ").append(isActivityLaunched);
				return;
			}

			Purchase purchase;
			ProductDetails productDetail = productDetailsMap.get(productId);
			// Run the purchase flow on the launched activity
			try {
				// launchPurchaseFlow notifies the callback on each of its failure paths before
				// throwing, so here the exception only needs to end the run.
				purchase = controller.launchPurchaseFlow(controller.launchedActivity, productDetail, productQueryType);
			} catch (PurchaseFlowException e) {
				SakashoSystem.isLogEnabled();
				new StringBuilder("Purchase flow failed. e: ").append(e);
				return;
			}
			// A pending purchase is reported as PURCHASE_PENDING and is neither sent to the server
			// nor consumed; an unspecified state becomes PURCHASE_FAILED.
			if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
				SakashoSystem.isLogEnabled();
				ErrorNotifier.notifyError(controller.responseCallback, ErrorCodes.PURCHASE_PENDING, null);
				return;
			} else if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
				SakashoSystem.isLogEnabled();
				ErrorNotifier.notifyError(controller.responseCallback, ErrorCodes.PURCHASE_FAILED, null);
				return;
			}

			try {
				// Give items on Sakasho server
				final ResponseCallback callback = controller.responseCallback;
				JSONObject params = new JSONObject();
				params.put("receipt", purchase.getOriginalJson());
				params.put("signature", purchase.getSignature());
				// Subscriptions send the price of the first infinite-recurring phase of their
				// first offer, skipping finite phases such as an introductory price. If no phase
				// recurs forever, no price is sent. One-time products use their one-time offer.
				// Amounts are in micros, so a price of 1.99 is sent as 1990000.
				if (!productDetail.getProductType().equals(BillingClient.ProductType.INAPP)) {
					for (ProductDetails.PricingPhase pricingPhase : productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList()) {
						if (pricingPhase.getRecurrenceMode() == ProductDetails.RecurrenceMode.INFINITE_RECURRING) {
							params.put("price_amount_micros", pricingPhase.getPriceAmountMicros());
							params.put("price_currency_code", pricingPhase.getPriceCurrencyCode());
							break;
						}
					}
				} else {
					ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetail.getOneTimePurchaseOfferDetails();
					params.put("price_amount_micros", offerDetails.getPriceAmountMicros());
					params.put("price_currency_code", offerDetails.getPriceCurrencyCode());
				}
				String url = controller.inventoriesUrl;
				String paramsString = params.toString();
				// lastResponse and sakashoErrorCode are cleared before sending so that the values
				// read after the wait belong to this request.
				controller.startWaiting();
				controller.lastResponse = null;
				controller.sakashoErrorCode = null;
				SakashoRequest post = new SakashoRequest();
				post.apiPath = url;
				post.httpMethod = 1;
				post.body = new CookedRequestBody(paramsString);
				post.send(new CookedResponseDelegate(new ResponseCallback() {
					@Override
					public void onResponse(final int responseCode, final HttpHeaderPair[] headers, final byte[] body) {
						controller.lastResponse = new ResponseData(responseCode, headers, body);
						controller.finish(true);
					}

					@Override
					public void onError(final int responseCode, final String errorCode, final byte[] body) {
						SakashoSystem.isLogEnabled();
						new StringBuilder("Sakasho request onError. errorCode: ").append(errorCode).append(", this: ").append(this);
						controller.sakashoErrorCode = ErrorMessageBuilder.build(errorCode, body);
						if (callback != null) {
							callback.onError(responseCode, errorCode, body);
						}
						controller.finish(false);
					}

					@Override
					public int getCallId() {
						return callback != null ? callback.getCallId() : 0;
					}
				}));
				controller.waitForFinish();
				controller.reset();
				if (!controller.waitState.getResult()) {
					SakashoSystem.isLogEnabled();
					new StringBuilder("sakashoErrorCode: ").append(controller.sakashoErrorCode);
					throw new SakashoRequestException("Sakasho onError called", controller.sakashoErrorCode);
				}
				// A true result can only come from onResponse, which stores lastResponse before
				// finish(true), so it is set here.
				String body = StringUtil.bytesToString(controller.lastResponse.body);
				SakashoSystem.isLogEnabled();
				new StringBuilder("Response Body JSON: ").append(body);
				JSONObject json = new JSONObject(body);

				boolean isLastResultSucceeded = true;
				// Consume purchase if it's consumable item
				if (productQueryType == ProductDetailsLoader.ProductType.IN_APP) {
					controller.startWaiting();
					SakashoSystem.post(new Runnable() {
						@Override
						public void run() {
							if (!controller.billingClient.consumePurchase(purchase.getPurchaseToken(), new ConsumeResponseListener() {
								@Override
								public void onConsumeResponse(BillingResult result, String purchaseToken) {
									SakashoSystem.isLogEnabled();
									new StringBuilder("Consume purchase ").append(purchase.getSkus()).append(", result: ")
											.append(result.getDebugMessage());
									if (result.getResponseCode() == 0) {
										controller.finish(true);
										return;
									}
									SakashoSystem.isLogEnabled();
									new StringBuilder().append(result.getResponseCode()).append(" : ").append(result.getDebugMessage());
									if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
										SakashoSystem.isLogEnabled();
										controller.finish(true);
										return;
									}
									controller.finish(false);
								}
							})) {
								controller.finish(false);
							}
						}
					});
					controller.waitForFinish();
					controller.reset();
					isLastResultSucceeded = controller.waitState.getResult();
				}
				// A failed consume does not fail the purchase: the server has already accepted the
				// receipt, so the caller still gets a success with exist_uncompleted_transactions
				// set to true.
				json.put("exist_uncompleted_transactions", !isLastResultSucceeded);

				String body2 = json.toString();
				SakashoSystem.isLogEnabled();
				new StringBuilder("Updated Response Body JSON: ").append(body2);
				// Replies with status 200, no headers and the server's JSON plus the added flag.
				responseCallback.onResponse(200, new HttpHeaderPair[]{}, StringUtil.stringToBytes(body2));
			} catch (SakashoRequestException e) {
				// The error has already been forwarded to the callback
				SakashoSystem.isLogEnabled();
			} catch (JSONException e) {
				SakashoSystem.isLogEnabled();
				new StringBuilder("JSON Parse Error. e: ").append(e);
				// Reached when building the request parameters fails or when the server body is
				// not valid JSON.
				ErrorNotifier.notifyError(controller.responseCallback, ErrorCodes.INTERNAL_ERROR, null);
			}
		} finally {
			// Release claimed instance, not the one that refused this run
			if (SakashoPurchaseController.instance == controller) {
				SakashoPurchaseController.instance = null;
			}
			if (controller.launchedActivity != null) {
				// Terminate launched Activity once launched
				controller.launchedActivity.finish();
				controller.launchedActivity = null;
			}
		}
	}

}
