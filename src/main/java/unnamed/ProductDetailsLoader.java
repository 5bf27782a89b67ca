/*
 * Makes asynchronous billing calls blocking for the caller. Each fetch first ensures device
 * activation and a ready billing client, starts a query on another thread through runAsync, and
 * waits until one of the callback methods calls finish. The callbacks store their results in
 * fields, which the waiting method reads after the wait. All steps share one wait state, so they
 * must run one after another, each following the pattern startWaiting, launch, waitForFinish,
 * reset. Failures report BILLING_ERROR to the callback, and most then raise BillingException.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class ProductDetailsLoader extends WaitableRequest implements BillingWrapper.ProductDetailsCallback,
																	 BillingWrapper.SetupCallback,
																	 BillingWrapper.PurchaseQueryCallback
{
	BillingWrapper billingHelper;

	/**
	 * Filled by onPurchasesQueried according to the purchase type string.
	 */
	private List<Purchase> inAppPurchases;
	private List<Purchase> subsPurchases;

	// SKU に対する ProductDetails のマップ。
	private Map<String, ProductDetails> productDetailsMap;

	private static final String TAG = ProductDetailsLoader.class.getSimpleName();
	/**
	 * Receives the billing error notifications.
	 */
	private ResponseCallback callback;

	public ProductDetailsLoader(BillingWrapper billingWrapper, ResponseCallback callback) {
		billingHelper = billingWrapper;
		this.callback = callback;
	}

	public enum ProductType {
		IN_APP, SUBS;

		@Override
		public final String toString() {
			// Gives "inapp" and "subs", the type strings sent to the billing wrapper and compared
			// against in the callbacks.
			String ret = null;
			switch (this) {
				case IN_APP:
					ret = "inapp";
					break;
				case SUBS:
					ret = "subs";
					break;
				default:
			}

			return ret;
		}
	}

	@Override
	public final void onProductDetails(BillingResult iabResult, Map<String, ProductDetails> productDetails) {
		SakashoSystem.isLogEnabled();
		new StringBuilder("onQueryProductDetailsFinished retult: ").append(iabResult.getResponseCode());

		// A non-OK result fails the wait, which makes fetchProductDetailsOfType throw.
		if (iabResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			SakashoSystem.isLogEnabled();
			new StringBuilder("iabResult.getMessage(): ").append(iabResult.getDebugMessage());
			ErrorNotifier.notifyError(callback, ErrorCodes.BILLING_ERROR, "Failed to query product details");
			finish(false);
		} else {
			productDetailsMap = productDetails;
			finish(true);
		}
	}

	@Override
	public final void onSetupFinished(final BillingResult result) {
		SakashoSystem.isLogEnabled();
		new StringBuilder("onBillingSetupFinished result: ").append(result.getResponseCode());
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			finish(true);
		} else {
			SakashoSystem.isLogEnabled();
			new StringBuilder("Problem setting up in-app billing: ").append(result.getResponseCode());
			ErrorNotifier.notifyError(callback, ErrorCodes.BILLING_ERROR, "Failed to setup IAB: " + result.getDebugMessage());
			finish(false);
		}
	}

	@Override
	public final void onPurchasesQueried(BillingResult iabResult, String purchaseType, List<Purchase> purchases) {
		SakashoSystem.isLogEnabled();
		new StringBuilder("onQueryPurchasesFinished retult: ").append(iabResult.getResponseCode());

		if (iabResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			SakashoSystem.isLogEnabled();
			new StringBuilder("iabResult.getMessage(): ").append(iabResult.getDebugMessage());
			ErrorNotifier.notifyError(callback, ErrorCodes.BILLING_ERROR, "Failed to query purchases");
			finish(false);
		} else {
			// A type string matching neither constant leaves both fields unchanged but still
			// finishes successfully.
			if (purchaseType.equals(ProductType.IN_APP.toString())) {
				inAppPurchases = purchases;
			} else if (purchaseType.equals(ProductType.SUBS.toString())) {
				subsPurchases = purchases;
			}
			finish(true);
		}
	}

	/**
	 * SKU に対する {@link ProductDetails} を Google Play から取得する。
	 *
	 * @param productIdList プロダクトID
	 */
	public final Map<String, ProductDetails> fetchProductDetails(List<String> productIdList) throws BillingException {
		SakashoSystem.isLogEnabled();

		Map<String, ProductDetails> productDetailsMap = fetchProductDetailsOfType(productIdList, ProductType.IN_APP);
		// The in-app map is extended in place; a SKU present in both maps ends up with the
		// subscription entry.
		productDetailsMap.putAll(fetchProductDetailsOfType(productIdList, ProductType.SUBS));

		return productDetailsMap;
	}

	public final Map<String, ProductDetails> fetchProductDetailsOfType(final List<String> productIds, final ProductType productType) throws BillingException {
		SakashoSystem.isLogEnabled();
		new StringBuilder("START fetchProductDetails productIdList.size(): ").append(productIds.size());

		// An empty list returns immediately, without initialization or any query.
		if (productIds.size() == 0) {
			return new HashMap<String, ProductDetails>();
		}

		ensureInitialized();

		// Waiting begins before the query is launched, so a finish from onProductDetails or from
		// the failure branch below pairs with this wait.
		startWaiting();
		SakashoSystem.runAsync(new Runnable() {
			@Override
			public final void run() {
				ArrayList<String> productDetailIdList = new ArrayList<String>(productIds.size());
				productDetailIdList.addAll(productIds);

				boolean isQueryExecuteSucceeded = billingHelper.queryProductDetails(productDetailIdList, productType.toString(), ProductDetailsLoader.this);
				SakashoSystem.isLogEnabled();
				new StringBuilder("sakashoBillingHelper.queryProductDetailsAsync() isQueryExecuteSucceeded: ").append(isQueryExecuteSucceeded);

				// If the query never started, no callback will arrive, so the wait is released
				// here.
				if (!isQueryExecuteSucceeded) {
					SakashoSystem.isLogEnabled();
					ErrorNotifier.notifyError(callback, ErrorCodes.BILLING_ERROR, "Failed to begin querying product details");
					finish(false);
				}
			}
		});
		waitForFinish();
		reset();

		if (!waitState.getResult()) {
			throw new BillingException("queryProductDetailsAsync() failed");
		}

		SakashoSystem.isLogEnabled();
		new StringBuilder("END fetchProductDetails. isSucceeded: ").append(waitState.getResult());
		// Returns the map stored by onProductDetails.
		return productDetailsMap;
	}

	public final PurchaseIndex getInventory() throws BillingException {
		SakashoSystem.isLogEnabled();
		ensureInitialized();

		List<Purchase> purchaseList = new ArrayList<Purchase>();
		// In-app purchases come first; each queryPurchases call runs ensureInitialized again.
		purchaseList.addAll(queryPurchases(ProductType.IN_APP));
		purchaseList.addAll(queryPurchases(ProductType.SUBS));
		SakashoSystem.isLogEnabled();
		return new PurchaseIndex(purchaseList);
	}

	private List<Purchase> queryPurchases(final ProductType productType) throws BillingException {
		SakashoSystem.isLogEnabled();
		List<Purchase> ret = new ArrayList<Purchase>();

		ensureInitialized();

		startWaiting();
		SakashoSystem.runAsync(new Runnable() {
			@Override
			public final void run() {

				boolean isQueryExecuteSucceeded = billingHelper.queryPurchases(productType.toString(), ProductDetailsLoader.this);
				SakashoSystem.isLogEnabled();
				new StringBuilder("sakashoBillingHelper.queryPurchasesAsync() isQueryExecuteSucceeded: ").append(isQueryExecuteSucceeded);

				if (!isQueryExecuteSucceeded) {
					SakashoSystem.isLogEnabled();
					ErrorNotifier.notifyError(callback, ErrorCodes.BILLING_ERROR, "Failed to begin querying purchases");
					finish(false);
				}
			}
		});
		waitForFinish();
		reset();

		if (!waitState.getResult()) {
			throw new BillingException("queryPurchasesAsync() failed");
		}
		SakashoSystem.isLogEnabled();
		new StringBuilder("END getIabInventory() isSucceeded: ").append(waitState.getResult());

		// In-app purchases are returned as delivered. Subscriptions are filtered to unacknowledged
		// ones, so three subscriptions with one unacknowledged yield one.
		if (productType == ProductType.IN_APP) {
			ret = inAppPurchases;
		} else if (productType == ProductType.SUBS) {
			if (subsPurchases != null) {
				for (Purchase purchase : subsPurchases) {
					if (!purchase.isAcknowledged()) {
						ret.add(purchase);
					}
				}
			}
		}
		return ret;
	}

	/* Sakasho 利用時の Helper 初期化。
	 */
	private void ensureInitialized() throws BillingException {
		// Sakasho へのセッション作成リクエストが未実施なら、まず実行する。
		SakashoSystem.isLogEnabled();

		// The flag is set only on a successful activation. A failed activation does not stop this
		// method, and the next call tries again.
		if (!billingHelper.isSetupComplete) {
			SakashoSystem.isLogEnabled();
			startWaiting();
			JsonPoster.activateDevice(new ResponseCallback() {
				@Override
				public final void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] data) {
					billingHelper.isSetupComplete = true;
					finish(true);
				}

				@Override
				public final void onError(int statusCode, String responseErrorCode, byte[] data) {
					finish(false);
				}

				@Override
				public final int getCallId() {
					return 0;
				}
			});
			waitForFinish();
			reset();
			SakashoSystem.isLogEnabled();
			new StringBuilder("Finish createPlayerSession isLastResultSucceeded: ").append(waitState.getResult()).append(", getCurrentPlayerId(): ").append(SakashoRequest.getPlayerId());
		}

		// IabHelperの初期化
		boolean isHelperSetupSucceeded = false;
		// A ready client skips connect; otherwise onSetupFinished ends the wait with the setup
		// result.
		if (billingHelper.billingClient.isReady()) {
			isHelperSetupSucceeded = true;
		} else {
			startWaiting();
			billingHelper.connect(this);
			waitForFinish();
			reset();
			SakashoSystem.isLogEnabled();
			isHelperSetupSucceeded = waitState.getResult();
		}

		// The error is reported to the callback before the exception is thrown.
		if (!isHelperSetupSucceeded) {
			ErrorNotifier.notifyError(callback, ErrorCodes.BILLING_ERROR, "Failed to initialize iabHelper");
			throw new BillingException("Initialize iab helper failed");
		}
	}
}
