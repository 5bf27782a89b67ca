/*
 * Sits between a product list request and the caller's callback, replacing each product's
 * server-side name, description and price with the details that Play Billing returns. onResponse
 * parses the body and waits for PaymentFacade.checkSetup to answer. It then collects the
 * platform_product_id values and asks the billing helper for their details. attachProductDetails
 * rewrites the product entries and sends the caller a new body with status 200. The parsed object
 * and its products array are shared by these nested callbacks and edited in place, and errors from
 * the server, the setup check, parsing or the query all reach the wrapped callback.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillingWrapper.ProductDetailsCallback;

/**
 * Fills product list responses with the product details queried from Google Play.
 */
public class ProductListHandler implements ResponseCallback
{
  static final String   TAG = ProductListHandler.class.getSimpleName();
  /**
   * Caller's callback, which receives every result, whether rewritten or forwarded unchanged.
   */
  ResponseCallback      callback;

  public ProductListHandler(ResponseCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] body)
  {
    String json = StringUtil.bytesToString(body);
    SakashoSystem.isLogEnabled();
    new StringBuilder("Raw JSON: ").append(json);
    try {
      final JSONObject o = new JSONObject(json);
      final JSONArray products = o.getJSONArray("products");
      // An empty product list needs no lookup, so the original response is forwarded as received.
      if (products.length() == 0 && callback != null) {
        callback.onResponse(statusCode, headers, body);
        return;
      }
      // Query detailed product information from Google Play
      PaymentFacade.checkSetup(new ResponseCallback() {
        @Override
        public void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] data)
        {
          try {
            int count = products.length();
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
              JSONObject json = products.getJSONObject(i);
              String id = JsonFieldReader.getString(json, "platform_product_id", null);
              // Entries without platform_product_id are left out of the lookup, and
              // attachProductDetails also drops them from the final list.
              if (id == null) {
                SakashoSystem.isLogEnabled();
                new StringBuilder("platform_product_id is null: json=").append(json);
              }
              else {
                list.add(id);
              }
            }
            // With no ids to look up, an empty map is passed, so the final product list comes back
            // empty.
            if (list.size() == 0) {
              attachProductDetails(o, products, new HashMap<String, ProductDetails>());
            }
            else {
              // Two failure paths both report PRODUCT_QUERY_FAILED. One is a non-OK response code
              // from the query; the other is a false return, meaning the query could not be
              // started.
              if (!PaymentFacade.getBillingHelper().queryProductDetails(
                  list,
                  new ProductDetailsCallback()
              {
                @Override
                public void onProductDetails(
                    BillingResult result,
                    Map<String, ProductDetails> detailMap)
                {
                  if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    SakashoSystem.isLogEnabled();
                    ErrorNotifier.notifyError(callback,
                        ErrorCodes.PRODUCT_QUERY_FAILED,
                        "Failed to query product details: "+result);
                  }
                  else {
                    attachProductDetails(o, products, detailMap);
                  }
                }
              })) {
                SakashoSystem.isLogEnabled();
                ErrorNotifier.notifyError(callback,
                    ErrorCodes.PRODUCT_QUERY_FAILED,
                    "Failed to begin querying product details");
              }
            }
          }
          catch (JSONException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.JSON_ERROR, null);
          }
        }
        // Errors from the setup check are passed straight through to the caller.
        @Override
        public void onError(int statusCode, String message, byte[] body)
        {
          if (callback != null) {
            callback.onError(statusCode, message, body);
          }
        }
        @Override
        public int getCallId()
        {
          if (callback != null) {
            return callback.getCallId();
          }
          else {
            return 0;
          }
        }
      });
    }
    catch (JSONException e) {
      ErrorNotifier.notifyError(callback, ErrorCodes.JSON_ERROR, null);
    }
  }

  /**
   * Builds a new products array holding only the entries whose platform_product_id was found in
   * detailMap. For example, if ids A and B were sent and details came back only for A, the
   * response lists A alone. Kept entries are modified in place, so the same JSONObject instances
   * appear in the new array.
   */
  private void attachProductDetails(JSONObject o, JSONArray products,
      Map<String, ProductDetails> detailMap)
  {
    try {
      int count = products.length();
      JSONArray result = new JSONArray();

      for (int i = 0; i < count; ++i) {
        JSONObject json = products.getJSONObject(i);
        String googleId = JsonFieldReader.getString(json, "platform_product_id", null);
        if (googleId == null) {
          continue;
        }
        ProductDetails pd = detailMap.get(googleId);
        if (pd == null) {
          SakashoSystem.isLogEnabled();
          new StringBuilder("[SKIP] Can't query product info from Google: ").append(googleId);
        }
        else {
          // Replace tentative title, description and price
          // with one got from Google
          SakashoSystem.isLogEnabled();
          new StringBuilder("ProductDetails: ").append(pd);
          json.put("name", pd.getTitle());
          json.put("description", pd.getDescription());
          PaymentFacade.getBillingHelper();
          // The numeric price and formatted_price are replaced only when PaymentApi.parsePrice
          // yields a positive value; otherwise the server's values stay. currency_code and
          // price_amount_micros are always taken from the one-time offer details.
          int formattedPrice = PaymentApi.parsePrice(pd);
          ProductDetails.OneTimePurchaseOfferDetails otpDetail = pd.getOneTimePurchaseOfferDetails();
          if (formattedPrice > 0) {
            json.put("price", formattedPrice);
            json.put("formatted_price", otpDetail.getFormattedPrice());
          }
          else {
            SakashoSystem.isLogEnabled();
            new StringBuilder("Can't replace price: ").append(pd);
          }
          json.put("currency_code", otpDetail.getPriceCurrencyCode());
          json.put("price_amount_micros", otpDetail.getPriceAmountMicros());
          result.put(json);
        }
      }
      // The filtered array replaces the original products field. The rewritten object is delivered
      // as a fresh 200 response with no headers.
      o.put("products", result);
      if (callback != null) {
        SakashoSystem.isLogEnabled();
        new StringBuilder("Filtered JSON: ").append(o);
        callback.onResponse(
            200,
            new HttpHeaderPair[0],
            StringUtil.stringToBytes(o.toString()));
      }
    }
    catch (JSONException e) {
      ErrorNotifier.notifyError(callback, ErrorCodes.JSON_ERROR, null);
    }
  }

  @Override
  public void onError(int statusCode, String errorType, byte[] body)
  {
    if (callback != null) {
      callback.onError(statusCode, errorType, body);
    }
  }

  @Override
  public int getCallId()
  {
    return callback.getCallId();
  }
}
