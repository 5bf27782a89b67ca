/*
 * Holds the state FetchTask shares across its wait: the billing-details loader, the result
 * callback and the last response, alongside the inherited wait state. execute hands the work to a
 * FetchTask on another thread. Static helpers read a product's platform SKU and turn a formatted
 * price into a whole number.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformProductsFetcher extends WaitableRequest {
	static final String TAG = PlatformProductsFetcher.class.getSimpleName();
	ProductDetailsLoader productFetcher;
	ResponseCallback callback;
	/**
	 * Set by the request callback and read by FetchTask after the wait ends.
	 */
	ResponseData response;

	public PlatformProductsFetcher(BillingWrapper billingWrapper,
								   ResponseCallback callback) {
		productFetcher = new ProductDetailsLoader(billingWrapper, callback);
		this.callback = callback;
	}

	/**
	 * Fetches the platform products of basePath on a thread that may wait; cursor goes into the query.
	 */
	public final void execute(String basePath, String cursor) {
		SakashoSystem.runAsync(new FetchTask(this, basePath, cursor));
	}

	static String getPlatformSku(JSONObject platformProductJson) throws JSONException {
		// Throws JSONException if either nested key is missing.
		return platformProductJson.getJSONObject("platform_product_sku").getString("platform_sku");
	}

	/**
	 * Keeps only digits and dots, then parses an integer. "¥1,200" becomes "1200", which gives
	 * 1200. "$1.99" becomes "1.99", which fails to parse, so the micros fallback gives 1990000 /
	 * 1000000 = 1 (truncated).
	 */
	static int parsePrice(String formattedPrice, long priceAmountMicros) {
		int price = 0;
		if (formattedPrice != null) {
			StringBuilder normalizedPriceStr = new StringBuilder(formattedPrice.length());
			for (int i = 0; i < formattedPrice.length(); i++) {
				char c = formattedPrice.charAt(i);
				if (c == '.' || ('0' <= c && c <= '9')) {
					normalizedPriceStr.append(c);
				}
			}
			SakashoSystem.isLogEnabled();
			new StringBuilder("normalized price: ").append(normalizedPriceStr);
			try {
				price = Integer.parseInt(normalizedPriceStr.toString());
			} catch (Throwable e) {
				SakashoSystem.isLogEnabled();
				new StringBuilder("Can't parse formatted price: ").append(formattedPrice);
			}
		} else {
			SakashoSystem.isLogEnabled();
		}

		if (price == 0 && priceAmountMicros > 0) {
			price = (int) (priceAmountMicros / 1000000);
		}

		return price;
	}
}
