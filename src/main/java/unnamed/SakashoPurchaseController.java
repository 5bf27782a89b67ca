/*
 * Buys Play Billing products, reports each receipt to the server's inventories endpoint, consumes
 * one-time products and recovers purchases left unconsumed. executePurchase hands a purchase to
 * PurchaseFlowRunnable on a worker thread, which calls launchPurchaseFlow; recoverPurchases runs
 * its own worker. Every asynchronous step shares the single wait state inherited from
 * WaitableRequest. Callbacks fill the fields lastResponse, sakashoErrorCode, iabResult and
 * purchases before calling finish. Because of this, waited steps on one controller have to run one
 * after another. The static instance slot lets the purchasing activity find the claimed controller
 * through getInstance.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controls Google Play Billing purchases and delivers them through the Sakasho API.
 * The claimed instance is shared with the purchasing activity while a purchase flow runs.
 */
public class SakashoPurchaseController extends WaitableRequest {
	static final String logTag = SakashoPurchaseController.class.getSimpleName();

	BillingWrapper billingClient;
	/**
	 * Activity the billing flow runs on; PurchaseFlowRunnable copies purchasingActivity here and
	 * finishes it when its run ends.
	 */
	Activity launchedActivity;
	ResponseCallback responseCallback;
	/**
	 * Cleared before each server request and set by that request's onResponse just before
	 * finish(true), so it is read only after a successful wait.
	 */
	ResponseData lastResponse;
	/**
	 * Built in onError from the server error code and body and carried into
	 * SakashoRequestException as its detail, which recovery compares against known error codes.
	 */
	String sakashoErrorCode;
	ProductDetailsLoader billingHelper;
	/**
	 * Purchasing activity, set once it has been created
	 */
	public Activity purchasingActivity;
	private String baseUrl;
	String inventoriesUrl;
	/**
	 * Filled by the purchase listener, together with iabResult, before it calls finish;
	 * launchPurchaseFlow reads both after its wait.
	 */
	private List<Purchase> purchases;
	private BillingResult iabResult;
	/**
	 * Slot for the controller whose purchase is running; claimInstance sets it, and
	 * PurchaseFlowRunnable clears it when its run ends, but only if it still holds that
	 * controller.
	 */
	static SakashoPurchaseController instance;

	public SakashoPurchaseController(BillingWrapper billingClient, ResponseCallback callback, String baseUrl) {
		this.billingHelper = new ProductDetailsLoader(billingClient, callback);
		this.billingClient = billingClient;
		this.responseCallback = callback;
		this.baseUrl = baseUrl;
		// For example, a baseUrl of /api gives /api/inventories; both new purchases and recovery
		// post receipts here.
		this.inventoriesUrl = baseUrl + "/inventories";
	}

	/**
	 * Claim for this instance and try to store
	 *
	 * @return true if successfully claimed, false if already claimed
	 */
	public static boolean claimInstance(SakashoPurchaseController controller) {
		// An occupied slot is left unchanged, so a second purchase started while one is running is
		// refused instead of replacing the first.
		if (SakashoPurchaseController.instance != null) {
			return false;
		}
		SakashoPurchaseController.instance = controller;
		return true;
	}

	/**
	 * Get claimed instance of this class
	 *
	 * @return the only claimed instance, or null if not claimed
	 */
	public static SakashoPurchaseController getInstance() {
		return SakashoPurchaseController.instance;
	}

	/**
	 * Buy the product on a worker thread that may wait
	 */
	public final void executePurchase(String productId) {
		// The outcome reaches responseCallback from the runnable, not through a return value.
		SakashoSystem.runAsync(new PurchaseFlowRunnable(this, productId));
	}

	/**
	 * Get all the past purchased unconsumed items and make sure they are given to the server
	 */
	public final void recoverPurchases() {
		SakashoSystem.isLogEnabled();
		new StringBuilder("executeRecover() this: ").append(this);
		SakashoSystem.runAsync(new Runnable() {
			@Override
			public void run() {
				SakashoSystem.isLogEnabled();
				new StringBuilder("execute start runOnWaitActionWorkerThread. this: ").append(this);

				PurchaseIndex inventory;
				try {
					// If the inventory cannot be read, recovery stops; the loader has already
					// reported the billing error to the callback.
					inventory = billingHelper.getInventory();
					SakashoSystem.isLogEnabled();
					new StringBuilder("inventory: ").append(inventory);
				} catch (BillingException e) {
					SakashoSystem.isLogEnabled();
					new StringBuilder("Getting inventory failed. getInventoryEx: ").append(e);
					return;
				}

				Map<String, ProductDetails> productDetails;
				try {
					// One lookup covers every owned product id; a BillingException stops recovery
					// before any server request is made.
					productDetails = billingHelper.fetchProductDetails(inventory.getProductIds());
				} catch (BillingException e) {
					SakashoSystem.isLogEnabled();
					new StringBuilder("e: ").append(e);
					return;
				}

				ArrayList<JSONObject> jsonObjectsToAggregate = new ArrayList<JSONObject>();
				boolean hasUncompletedTransactions = false;
				// Each owned product is handled in turn. Pending purchases are skipped, an
				// unspecified state stops everything, and ids without details are skipped.
				// Otherwise the receipt is posted and one-time products are consumed.
				// isLastOperationSucceeded starts true, so skipped items never count as
				// uncompleted.
				for (String productId : inventory.getProductIds()) {
					boolean isLastOperationSucceeded = true;
					try {
						Purchase purchase = inventory.getPurchase(productId);
						if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
							SakashoSystem.isLogEnabled();
							continue;
						}
						// Returning here abandons the whole recovery, so no aggregated response is
						// sent, even for items already delivered and consumed in earlier
						// iterations.
						if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
							SakashoSystem.isLogEnabled();
							ErrorNotifier.notifyError(responseCallback, ErrorCodes.PURCHASE_FAILED, null);
							return;
						}
						SakashoSystem.isLogEnabled();
						new StringBuilder("producId: ").append(productId).append(", purchase: ").append(purchase);
						ProductDetails productDetail = productDetails.get(productId);
						if (productDetail == null) {
							SakashoSystem.isLogEnabled();
							new StringBuilder("ProductDetails not found for the producId: ").append(productId);
							continue;
						}
						JSONObject json;
						try {
							final ResponseCallback callback = responseCallback;
							JSONObject params = new JSONObject();
							params.put("receipt", purchase.getOriginalJson());
							params.put("signature", purchase.getSignature());

							// Price fields follow the same rule as a new purchase: the first
							// infinite-recurring phase of the first subscription offer, or the
							// one-time offer, in micros.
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
							String url = inventoriesUrl;
							String paramsString = params.toString();
							startWaiting();
							lastResponse = null;
							sakashoErrorCode = null;
							SakashoRequest post = new SakashoRequest();
							post.apiPath = url;
							post.httpMethod = 1;
							post.body = new CookedRequestBody(paramsString);
							post.send(new CookedResponseDelegate(new ResponseCallback() {
								@Override
								public void onResponse(final int responseCode, final HttpHeaderPair[] headers, final byte[] body) {
									lastResponse = new ResponseData(responseCode, headers, body);
									finish(true);
								}

								@Override
								public void onError(final int responseCode, final String errorCode, final byte[] body) {
									SakashoSystem.isLogEnabled();
									new StringBuilder("Sakasho request onError. errorCode: ").append(errorCode).append(", this: ").append(this);
									// Every server error, including ALREADY_ACKNOWLEDGED and
									// RESOURCE_NOT_FOUND, is forwarded to the caller. A recovery
									// with several failing items can therefore call onError
									// several times before the final onResponse.
									sakashoErrorCode = ErrorMessageBuilder.build(errorCode, body);
									if (callback != null) {
										callback.onError(responseCode, errorCode, body);
									}
									finish(false);
								}

								@Override
								public int getCallId() {
									return callback != null ? callback.getCallId() : 0;
								}
							}));
							waitForFinish();
							reset();
							if (!waitState.getResult()) {
								SakashoSystem.isLogEnabled();
								new StringBuilder("sakashoErrorCode: ").append(sakashoErrorCode);
								throw new SakashoRequestException("Sakasho onError called", sakashoErrorCode);
							}
							String body = StringUtil.bytesToString(lastResponse.body);
							SakashoSystem.isLogEnabled();
							new StringBuilder("Response Body JSON: ").append(body);
							json = new JSONObject(body);
							// Only successful server replies are aggregated; an item that ends in
							// an error adds nothing to recovered_inventories.
							jsonObjectsToAggregate.add(json);
						} catch (SakashoRequestException e) {
							// ALREADY_ACKNOWLEDGED keeps isLastOperationSucceeded true, so the
							// item is still consumed below. RESOURCE_NOT_FOUND skips the item
							// without counting it as uncompleted. Any other error marks it
							// uncompleted and skips consumption.
							if (ErrorCodes.ALREADY_ACKNOWLEDGED.errorCode.equals(e.detail)) {
								// Already acknowledged. Need to consume this item client-side.
								SakashoSystem.isLogEnabled();
								new StringBuilder("ALREADY ACKNOWLEDGED consume ").append(productId);
							} else if (ErrorCodes.RESOURCE_NOT_FOUND.errorCode.equals(e.detail)) {
								// RESOURCE_NOT_FOUND
								/**
								 * Probably payment v1 purchase. Do nothing here.
								 */
								SakashoSystem.isLogEnabled();
								new StringBuilder("RESOURCE_NOT_FOUND probably payment v1 purchase. Do nothing. ").append(productId);
								continue;
							} else {
								SakashoSystem.isLogEnabled();
								new StringBuilder("giveItemsToInventory Failed. Sakasho return onError. e: ").append(e);
								isLastOperationSucceeded = false;
							}
						}

						// Consume in-app purchases that the server accepted or had already acknowledged
						if (isLastOperationSucceeded && productDetail.getProductType().equals(BillingClient.ProductType.INAPP)) {
							// Consume the purchase.
							startWaiting();
							SakashoSystem.post(new Runnable() {
								@Override
								public void run() {
									if (!billingClient.consumePurchase(purchase.getPurchaseToken(), new ConsumeResponseListener() {
										@Override
										public void onConsumeResponse(BillingResult result, String purchaseToken) {
											SakashoSystem.isLogEnabled();
											new StringBuilder("Consume purchase ").append(purchase.getSkus()).append(", result: ")
													.append(result.getDebugMessage());
											if (result.getResponseCode() == 0) {
												finish(true);
												return;
											}
											SakashoSystem.isLogEnabled();
											new StringBuilder().append(result.getResponseCode()).append(" : ").append(result.getDebugMessage());
											if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
												SakashoSystem.isLogEnabled();
												finish(true);
												return;
											}
											finish(false);
										}
									})) {
										finish(false);
									}
								}
							});
							waitForFinish();
							reset();
							isLastOperationSucceeded = waitState.getResult();
						}
					} catch (JSONException e) {
						SakashoSystem.isLogEnabled();
						new StringBuilder("JSON Parse Error. e: ").append(e).append(", productId: ").append(productId);
						isLastOperationSucceeded = false;
					}
					// One uncompleted item is enough to set exist_uncompleted_transactions to true
					// in the final result.
					if (!isLastOperationSucceeded) {
						hasUncompletedTransactions = true;
					}
				}
				// Notify the recovered inventories
				try {
					JSONObject json = new JSONObject();
					JSONArray newInventories = new JSONArray();
					Map<String, JSONObject> mergedBalances = new HashMap<>();
					// Each server reply adds its already_given_inventory flag and inventories
					// array to recovered_inventories, in loop order. A missing key in any reply
					// raises JSONException, which reports INTERNAL_ERROR and sends no recovery
					// result.
					for (JSONObject jsonObjectToAggregate : jsonObjectsToAggregate) {
						JSONObject inventoriesData = new JSONObject();
						boolean hasTransactionProcessedOnSakasho = jsonObjectToAggregate.getBoolean("already_given_inventory");
						inventoriesData.put("already_given_inventory", hasTransactionProcessedOnSakasho);
						inventoriesData.put("inventories", jsonObjectToAggregate.getJSONArray("inventories"));
						newInventories.put(inventoriesData);

						JSONArray balances = jsonObjectToAggregate.getJSONArray("balances");
						for (int i = 0; i < balances.length(); i++) {
							JSONObject balance = balances.getJSONObject(i);
							String key = balance.getString("client_virtual_currency_id");
							//overriding map values by new ClientVirtualCurrencyId
							if (mergedBalances.containsKey(key)) {
								SakashoSystem.isLogEnabled();
								new StringBuilder("Same key already added. Remove data. clientVirtualCurrencyId: ").append(key);
								mergedBalances.remove(key);
							}
							mergedBalances.put(key, balance);
						}
					}
					// The merged array follows HashMap iteration order, not reply order, and the
					// balances key is left out when no reply carried any balance.
					JSONArray mergedBalancesArray = new JSONArray(mergedBalances.values());
					if (mergedBalancesArray.length() > 0) {
						json.put("balances", mergedBalancesArray);
					}
					json.put("recovered_inventories", newInventories);
					json.put("exist_uncompleted_transactions", hasUncompletedTransactions);
					String body = json.toString();
					SakashoSystem.isLogEnabled();
					new StringBuilder("Updated Response Body JSON: ").append(body);
					responseCallback.onResponse(200, new HttpHeaderPair[]{}, StringUtil.stringToBytes(body));
				} catch (JSONException e) {
					SakashoSystem.isLogEnabled();
					new StringBuilder("JSON Parse Error. e: ").append(e);
					ErrorNotifier.notifyError(responseCallback, ErrorCodes.INTERNAL_ERROR, null);
				}
			}
		});
		// After scheduling the worker, the calling thread also blocks on the shared wait state and
		// then resets it.
		waitForFinish();
		reset();
	}

	/**
	 * Launch purchase flow for Play Billing
	 * Note that this is a synchronous method. Don't call in UI thread
	 *
	 * @param purchasingActivity activity that hosts the purchase flow
	 * @param productDetail      details of the product to buy
	 * @param targetProductType  type of the product to buy
	 * @return the purchase of the target product
	 * @throws PurchaseFlowException failed to complete launching purchase flow
	 */
	final Purchase launchPurchaseFlow(Activity purchasingActivity, ProductDetails productDetail, ProductDetailsLoader.ProductType targetProductType) throws PurchaseFlowException {
		SakashoSystem.isLogEnabled();
		new StringBuilder("START launchPurchaseFlow purchasingActivity: ").append(purchasingActivity).append(", productId: ")
				.append(productDetail.getProductId()).append(", itemType: ").append(targetProductType);

		boolean isLaunched = false;
		startWaiting();
		// One-time products launch straight away. Subscriptions first ask the server for the tier
		// change mode and the token of the current subscription, then launch either as new or as a
		// replacement.
		if (targetProductType == ProductDetailsLoader.ProductType.IN_APP) {
			isLaunched = billingClient.launchPurchaseFlow(purchasingActivity, productDetail, createPurchaseListener());
		} else if (targetProductType == ProductDetailsLoader.ProductType.SUBS) {
			int subscriptionChangeType;
			String currentPurchaseToken;
			try {
				String productId = productDetail.getProductId();
				final ResponseCallback callback = responseCallback;
				startWaiting();
				lastResponse = null;
				sakashoErrorCode = null;
				// For example, product id p1 gives baseUrl + "/subscription_tier?sku_to_buy=p1".
				String url = baseUrl + "/subscription_tier?sku_to_buy=" + productId;
				SakashoRequest post = new SakashoRequest();
				post.apiPath = url;
				post.httpMethod = 0;
				post.send(new CookedResponseDelegate(new ResponseCallback() {
					@Override
					public void onResponse(final int responseCode, final HttpHeaderPair[] headers, final byte[] body) {
						lastResponse = new ResponseData(responseCode, headers, body);
						finish(true);
					}

					@Override
					public void onError(final int responseCode, final String errorCode, final byte[] body) {
						SakashoSystem.isLogEnabled();
						new StringBuilder("Sakasho request onError. errorCode: ").append(errorCode).append(", this: ").append(this);
						sakashoErrorCode = ErrorMessageBuilder.build(errorCode, body);
						if (callback != null) {
							callback.onError(responseCode, errorCode, body);
						}
						finish(false);
					}

					@Override
					public int getCallId() {
						return callback != null ? callback.getCallId() : 0;
					}
				}));
				waitForFinish();
				reset();
				if (!waitState.getResult()) {
					SakashoSystem.isLogEnabled();
					new StringBuilder("sakashoErrorCode: ").append(sakashoErrorCode);
					throw new SakashoRequestException("Sakasho onError called", sakashoErrorCode);
				}
				String body = StringUtil.bytesToString(lastResponse.body);
				SakashoSystem.isLogEnabled();
				new StringBuilder("Response Body JSON: ").append(body);
				JSONObject json = new JSONObject(body);
				// purchase_mode selects the change type, and current_purchase_token names the
				// subscription being replaced.
				JSONObject subscriptionTier = json.getJSONObject("subscription_tier");
				subscriptionChangeType = BillingWrapper.SubscriptionChangeType.fromString(JsonFieldReader.getString(subscriptionTier, "purchase_mode"));
				currentPurchaseToken = JsonFieldReader.getString(subscriptionTier, "current_purchase_token");
			} catch (Exception e) {
				SakashoSystem.isLogEnabled();
				ErrorNotifier.notifyError(SakashoPurchaseController.this.responseCallback, ErrorCodes.SUBSCRIPTION_TIER_ERROR, "Failed to retrieve subscription tier information");
				throw new PurchaseFlowException("failed in fetching subscription tier information");
			}

			// Re-armed after the tier request's reset so that the purchase listener's finish
			// releases the wait below.
			startWaiting();
			// NEW launches with no old token; upgrade, downgrade and crossgrade pass the current
			// token so the existing subscription is replaced. Any other change type leaves
			// isLaunched false and ends as PURCHASE_FAILED.
			switch (subscriptionChangeType) {
				case BillingWrapper.SubscriptionChangeType.NEW:
					isLaunched = billingClient.launchSubscriptionFlow(purchasingActivity, productDetail, BillingWrapper.SubscriptionChangeType.NEW, null, createPurchaseListener());
					break;
				case BillingWrapper.SubscriptionChangeType.UPGRADE:
				case BillingWrapper.SubscriptionChangeType.DOWNGRADE:
				case BillingWrapper.SubscriptionChangeType.CROSSGRADE:
					isLaunched = billingClient.launchSubscriptionFlow(purchasingActivity, productDetail, subscriptionChangeType, currentPurchaseToken, createPurchaseListener());
					break;
			}
		}

		// Also reached when targetProductType is neither IN_APP nor SUBS.
		if (!isLaunched) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.PURCHASE_FAILED, "Failed to begin launching purchase flow");
			throw new PurchaseFlowException("launchPurchaseFlow Failed");
		}
		// Blocks until the purchase listener calls finish with whether the billing response code
		// was 0.
		waitForFinish();
		reset();
		SakashoSystem.isLogEnabled();
		new StringBuilder("END launchPurchaseFlow isLastResultSucceeded(): ").append(waitState.getResult());
		// A failed flow is mapped from the billing response code. USER_CANCELED and a missing
		// result both become PURCHASE_CANCELED, and ITEM_ALREADY_OWNED keeps its own code. Any
		// other code re-reads the inventory to tell a pending purchase of this product
		// (PENDING_PURCHASE_EXISTS) from an unknown failure.
		if (!waitState.getResult()) {
			if (iabResult != null) {
				SakashoSystem.isLogEnabled();
				new StringBuilder("iabResult: ").append(iabResult.getResponseCode());
				switch (iabResult.getResponseCode()) {
					case BillingClient.BillingResponseCode.USER_CANCELED:
						ErrorNotifier.notifyError(responseCallback, ErrorCodes.PURCHASE_CANCELED, null);
						break;
					case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
						ErrorNotifier.notifyError(responseCallback, ErrorCodes.ITEM_ALREADY_OWNED, null);
						break;
					default:
						PurchaseIndex inventoryEx = null;
						try {
							inventoryEx = billingHelper.getInventory();
						} catch (BillingException ignored) {
						}
						Purchase purchase;
						if (inventoryEx != null
								&& (purchase = inventoryEx.getPurchase(productDetail.getProductId())) != null
								&& purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
							SakashoSystem.isLogEnabled();
							ErrorNotifier.notifyError(responseCallback, ErrorCodes.PENDING_PURCHASE_EXISTS, null);
						} else {
							SakashoSystem.isLogEnabled();
							new StringBuilder("Unhandled response occured. ").append(iabResult.getDebugMessage());
							ErrorNotifier.notifyError(responseCallback, ErrorCodes.PURCHASE_FAILED, "unknown error occured");
						}
						break;
				}
			} else {
				SakashoSystem.isLogEnabled();
				ErrorNotifier.notifyError(responseCallback, ErrorCodes.PURCHASE_CANCELED, null);
			}
			throw new PurchaseFlowException("onIabPurchaseFinished isFailure");
		} else if (purchases == null) {
			SakashoSystem.isLogEnabled();
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.PURCHASE_FAILED, null);
			throw new PurchaseFlowException("onIabPurchaseFinished isFailure");
		}
		Purchase targetPurchase = null;
		// The first purchase that lists the product id is returned; any others in the list are
		// ignored.
		for (Purchase purchase : purchases) {
			if (purchase.getProducts().contains(productDetail.getProductId())) {
				targetPurchase = purchase;
				break;
			}
		}
		if (targetPurchase == null) {
			SakashoSystem.isLogEnabled();
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.PURCHASE_FAILED, "unknown error occured");
			throw new PurchaseFlowException("Returned purchases do not contain the target productId");
		}
		return targetPurchase;
	}

	/**
	 * Each launch gets a fresh listener that stores the billing result and purchase list on the
	 * controller before calling finish. launchPurchaseFlow can then read them after its wait; a
	 * response code of 0 means OK in Play Billing.
	 */
	private BillingWrapper.PurchaseUpdateCallback createPurchaseListener() {
		return new BillingWrapper.PurchaseUpdateCallback() {
			@Override
			public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
				if (purchases != null) {
					SakashoSystem.isLogEnabled();
					new StringBuilder("Purchase finished, received ").append(purchases.size()).append("purchases");
				}
				SakashoPurchaseController.this.iabResult = result;
				SakashoPurchaseController.this.purchases = purchases;
				SakashoPurchaseController.this.finish(result.getResponseCode() == 0);
			}
		};
	}
}
