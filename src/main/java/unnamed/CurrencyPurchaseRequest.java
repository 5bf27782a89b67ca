/*
 * Holds one virtual-currency purchase (product, quantity, client currency id and callback) and
 * turns it into a JSON request. startPurchase sends the three numeric fields to
 * /v2/virtual_currency. startSaving sends the same fields plus the caller's saved-data JSON to a
 * path built from a list of product ids. Each failure before sending is reported to the callback
 * through ErrorNotifier and ends the call with nothing sent: an invalid id array, saved data that
 * does not parse, or a JSON error.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyPurchaseRequest {
    private static String TAG = CurrencyPurchaseRequest.class.getSimpleName();

    /**
     * These fields are set once in the constructor and read by both send methods, so one instance
     * describes exactly one purchase.
     */
    final int productId;
    final int quantity;
    final ResponseCallback callback;
    final int clientVirtualCurrencyId;

    public CurrencyPurchaseRequest(final int productId, final int quantity,
                                   final int clientVirtualCurrencyId, final ResponseCallback callback) {
        this.productId = productId;
        this.quantity = quantity;
        this.callback = callback;
        this.clientVirtualCurrencyId = clientVirtualCurrencyId;
    }

    /**
     * usePut selects method code 1 when true and 4 when false. The query dont_delete=true is
     * appended in both cases.
     */
    public void startSaving(String[] productIds, final String json, final boolean usePut) {
        try {
            // The ids are checked first, so an invalid array fails with INVALID_ARGUMENT before
            // the saved data is even parsed.
            ParamValidator.validateArray(productIds);

        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        SakashoSystem.isLogEnabled();
        new StringBuilder("currencyPurchase(").append(productId).append(", ")
                .append(quantity).append(", ").append(clientVirtualCurrencyId).append(")");

        JSONObject savedData;
        try {
            // Saved data must parse as a JSON object. Text that is not an object, such as an array
            // literal, reports INVALID_SAVED_DATA.
            savedData = new JSONObject(json);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_SAVED_DATA, null);
            return;
        }

        JSONObject body = new JSONObject();
        try {
            body.put("product_id", productId);
            body.put("quantity", quantity);
            body.put("client_virtual_currency_id", clientVirtualCurrencyId);
            // The saved data is nested as a JSON object, so it goes out as structured JSON rather
            // than as a quoted string.
            body.put("player_saved_data", savedData);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
            return;
        }
        // The validated ids are joined with ',' into one path segment. For example, ids
        // {"10","20"} give "/v2/virtual_currency/10,20?dont_delete=true".
        String ids = EncodingUtils.joinUrlEncoded(productIds, ",");
        String s = "/v2/virtual_currency/" + ids + "?dont_delete=true";
        final SakashoRequest r = new SakashoRequest();
        r.apiPath = s;
        r.httpMethod = usePut ? 1 : 4;
        r.body = new CookedRequestBody(body.toString());
        r.send(new CookedResponseDelegate(callback));
    }

    /**
     * Always uses method code 1 on the fixed path /v2/virtual_currency, and sends no saved data
     * and no product id list.
     */
    public void startPurchase() {
        SakashoSystem.isLogEnabled();
        new StringBuilder("currencyPurchase(").append(productId).append(", ")
                .append(quantity).append(", ").append(clientVirtualCurrencyId).append(")");

        final JSONObject json = new JSONObject();

        try {
            json.put("product_id", productId);
            json.put("quantity", quantity);
            json.put("client_virtual_currency_id", clientVirtualCurrencyId);

        } catch (final JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
            return;
        }

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = "/v2/virtual_currency";
        r.httpMethod = 1;
        r.body = new CookedRequestBody(json.toString());
        r.send(new CookedResponseDelegate(callback));
    }
}
