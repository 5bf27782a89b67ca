/*
 * Runs on a worker thread and fetches one page of platform products from the server. It blocks
 * until the request callback finishes, using wait state shared with PlatformProductsFetcher; the
 * callback stores the response on that fetcher. The order needed is startWaiting, send,
 * waitForFinish, reset, then reading the result. On success, each product's SKU is looked up
 * through the fetcher's ProductDetailsLoader, the product JSON is enriched with description and
 * price data, and the rewritten body goes to the fetcher's callback. Products without matching
 * details are left out of the rewritten list.
 */
package unnamed;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FetchTask implements Runnable {
	final PlatformProductsFetcher fetcher;
	final String basePath;
	final String cursor;

	public FetchTask(PlatformProductsFetcher fetcher, String basePath, String cursor) {
		this.fetcher = fetcher;
		this.basePath = basePath;
		this.cursor = cursor;
	}

	@Override
	public final void run() {
		SakashoSystem.isLogEnabled();
		new StringBuilder("execute start runOnWaitActionWorkerThread. this: ").append(this);

		// build request path
		StringBuilder sb = new StringBuilder();
		sb.append(basePath);
		sb.append("/platform_products");
		// The cursor is appended as given, without encoding; null omits the query string.
		if (cursor != null) {
			sb.append("?cursor=");
			sb.append(cursor);
		}
		String requestPath = sb.toString();

		// execute request
		final PlatformProductsFetcher owner = this.fetcher;
		SakashoSystem.isLogEnabled();
		new StringBuilder("START Sakasho request. requestPath: ").append(requestPath).append(", this: ").append(owner);
		// startWaiting must come before send so a fast callback's finish is not lost before
		// waitForFinish.
		owner.startWaiting();
		SakashoRequest request = new SakashoRequest();
		request.apiPath = requestPath;
		request.send(new CookedResponseDelegate(new ResponseCallback() {
			@Override
			public final void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] data) {
				// Stored on the owner so run() can read it once the wait ends.
				owner.response = new ResponseData(statusCode, headers, data);
				owner.finish(true);
			}

			@Override
			public final void onError(int statusCode, String responseErrorCode, byte[] data) {
				SakashoSystem.isLogEnabled();
				new StringBuilder("Sakasho request onError. errorCode: ").append(responseErrorCode).append(", this: ").append(owner);
				// The error is forwarded here; run() then returns because the wait result is
				// false.
				if (owner.callback != null) {
					owner.callback.onError(statusCode, responseErrorCode, data);
				}
				owner.finish(false);
			}

			@Override
			public final int getCallId() {
				// With no callback the call id is 0.
				return (owner.callback != null? owner.callback.getCallId(): 0);
			}
		}));
		owner.waitForFinish();
		owner.reset();
		SakashoSystem.isLogEnabled();
		new StringBuilder("END Sakasho request. this: ").append(owner);

		if (!owner.waitState.getResult()) {
			return;
		}

		// update response body
		String data = StringUtil.bytesToString(owner.response.body);
		SakashoSystem.isLogEnabled();
		new StringBuilder("Response Body JSON: ").append(data);
		try {
			JSONObject payloadJson = new JSONObject(data);
			JSONArray platformProducts = payloadJson.getJSONArray("platform_products");
			// An empty product list passes the original status, headers and body through
			// untouched.
			if (platformProducts.length() == 0) {
				SakashoSystem.isLogEnabled();
				owner.callback.onResponse(owner.response.statusCode, owner.response.headers, owner.response.body);
				return;
			}

			// collect platform SKU
			List<String> platformSkuList = new ArrayList<String>();
			// SKUs are collected in array order; a product missing either SKU key raises
			// JSONException, which is reported as a parse error.
			for (int i = 0; i < platformProducts.length(); i++) {
				JSONObject platformProductJson = platformProducts.getJSONObject(i);
				String platformSku = PlatformProductsFetcher.getPlatformSku(platformProductJson);
				platformSkuList.add(platformSku);
			}

			// fetch product details
			Map<String, ProductDetails> productDetailMap;
			try {
				// Blocks again, this time on the loader's own wait state; in-app and subscription
				// details come back merged into one map.
				productDetailMap = owner.productFetcher.fetchProductDetails(platformSkuList);
			} catch (BillingException e) {
				SakashoSystem.isLogEnabled();
				new StringBuilder("e: ").append(e);
				return;
			}
			// update product info
			JSONArray updatedPlatformProducts = new JSONArray();
			for (int i = 0; i < platformProducts.length(); i++) {
				JSONObject platformProductJson = platformProducts.getJSONObject(i);
				String sku = PlatformProductsFetcher.getPlatformSku(platformProductJson);
				// Example: with three products and details found for two, the rewritten array
				// holds two.
				if (productDetailMap.containsKey(sku)) {
					ProductDetails productDetail = productDetailMap.get(sku);
					// The type is compared with "inapp"; any other type takes the subscription
					// path.
					if (productDetail.getProductType().equals(ProductDetailsLoader.ProductType.IN_APP.toString())) {
						ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetail.getOneTimePurchaseOfferDetails();

						// A price is written only when it is positive, so if parsing fails the
						// server's price stays in place.
						int price = PlatformProductsFetcher.parsePrice(offerDetails.getFormattedPrice(), offerDetails.getPriceAmountMicros());
						if (price > 0) {
							platformProductJson.put("price", price);
						}

						platformProductJson.put("description", productDetail.getDescription());
						platformProductJson.put("formatted_price", offerDetails.getFormattedPrice());
						platformProductJson.put("currency_code", offerDetails.getPriceCurrencyCode());
						platformProductJson.put("price_amount_micros", offerDetails.getPriceAmountMicros());
					} else {
						platformProductJson.put("description", productDetail.getDescription());
						// Only the first subscription offer is read.
						ProductDetails.SubscriptionOfferDetails offerDetails = productDetail.getSubscriptionOfferDetails().get(0);
						List<ProductDetails.PricingPhase> pricingPhaseList = offerDetails.getPricingPhases().getPricingPhaseList();

						// use the first infinitely recurring phase
						for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
							if (pricingPhase.getRecurrenceMode() == ProductDetails.RecurrenceMode.INFINITE_RECURRING) {

								int price = PlatformProductsFetcher.parsePrice(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros());
								if (price > 0) {
									platformProductJson.put("price", price);
								}

								platformProductJson.put("description", productDetail.getDescription());
								platformProductJson.put("formatted_price", pricingPhase.getFormattedPrice());
								platformProductJson.put("currency_code", pricingPhase.getPriceCurrencyCode());
								platformProductJson.put("price_amount_micros", pricingPhase.getPriceAmountMicros());
								break;
							}
						}
					}
					updatedPlatformProducts.put(platformProductJson);
				} else {
					SakashoSystem.isLogEnabled();
					new StringBuilder("Target ProductDetails not found. platform_sku: ").append(sku);
				}
			}
			payloadJson.put("platform_products", updatedPlatformProducts);
			String updatedData = payloadJson.toString();
			SakashoSystem.isLogEnabled();
			new StringBuilder("Updated Response Body JSON: ").append(updatedData);

			// run callback
			owner.callback.onResponse(200, new HttpHeaderPair[0], StringUtil.stringToBytes(updatedData));

		} catch (JSONException e) {
			SakashoSystem.isLogEnabled();
			new StringBuilder("JSON Parse Error. e: ").append(e);
			ErrorNotifier.notifyError(owner.callback, ErrorCodes.PARSE_ERROR, null);
			return;
		}
	}
}
