/*
 * Keeps purchase transactions in local storage and talks to the payment server and to the billing
 * client. Saved transactions live as one JSON string under the storage name
 * SAKASHO_PAYMENT_TRANSACTION, shaped {"transactions": {"<transactionKey>": {...}}}.
 * saveTransaction, removeTransaction and loadTransactions each reload and reparse that whole
 * string, so no parsed copy is kept between calls. Transaction is the record they read and write,
 * and its decode method rebuilds one from colon separated text. The static request methods create,
 * update or act on transactions on the server, while the instance methods forward to a
 * BillingWrapper built from the Activity given to the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentApi {

    private static final String tag = PaymentApi.class.getSimpleName();

    /**
     * Billing wrapper used by consumePurchase, queryPurchases and queryProductDetails; it is
     * created once for each PaymentApi.
     */
    BillingWrapper billing;

    /**
     * The context must be an Activity, because the cast throws ClassCastException for any other
     * Context before the wrapper is built.
     */
    public PaymentApi(Context context) {
        this.billing = new BillingWrapper((Activity) context);
    }

    /* ----- Purchase ----- */

    /**
     * @param isUpdatable When true is specified, the information of the transaction
     * already exists is overwritten.
     */
    public static boolean saveTransaction(boolean isUpdatable, Transaction transaction) {
        SakashoSystem.isLogEnabled();
        final StringBuilder b = new StringBuilder();
        b.append("saveTransaction(");
        b.append(isUpdatable);
        b.append(", ");
        b.append(transaction);
        b.append(")");

        // A stored string that fails to parse leaves jsonObject null, so a new empty root is used,
        // and the entries from the old string are not kept when this method saves.
        final String json = SakashoSystem.loadString("SAKASHO_PAYMENT_TRANSACTION");
        JSONObject jsonObject = null;
        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                SakashoSystem.isLogEnabled();
                b.setLength(0);
                b.append("Can't happen! json: ");
                b.append(json);
            }
        }
        JSONObject savedTransactions = null;
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        } else {
            // optJSONObject returns null both when "transactions" is absent and when it is not an
            // object, and both cases get a new empty map below.
            savedTransactions = jsonObject.optJSONObject("transactions");
        }
        if (savedTransactions == null) {
            savedTransactions = new JSONObject();
            try {
                jsonObject.put("transactions", savedTransactions);
            } catch (JSONException e) {
                SakashoSystem.isLogEnabled();
                return false;
            }
        }
        try {
            JSONObject transactionJson = new JSONObject();
            if (transaction.transactionId != null) {
                transactionJson.put("transactionId", transaction.transactionId);
            }
            if (transaction.platformProductId != null) {
                transactionJson.put("platformProductId", transaction.platformProductId);
            }
            // The two prices are primitives, so they are always written, as 0 when unset.
            transactionJson.put("platformPrice", transaction.platformPrice);
            transactionJson.put("platformPriceAmountMicros", transaction.platformPriceAmountMicros);
            transactionJson.put("platformCurrencyCode", transaction.platformCurrencyCode);
            transactionJson.put("recoveryAction",        transaction.recoveryAction);

            // Entries are keyed by the decimal text of transactionKey, so 42 becomes "42";
            // loadTransactions turns it back with Integer.parseInt, and removeTransaction finds it
            // with the same String.valueOf.
            final String key = String.valueOf(transaction.transactionKey);
            // With isUpdatable false, an existing entry makes the call return false before
            // anything is written, so the stored entry stays unchanged; with true, the put below
            // replaces it.
            if (!isUpdatable && savedTransactions.has(key)) {
                b.setLength(0);
                b.append("Transaction info already exists: ");
                b.append(savedTransactions.get(key));
                SakashoSystem.isLogEnabled();
                return false;
            }
            savedTransactions.put(key, transactionJson);
        } catch (JSONException e) {
            SakashoSystem.isLogEnabled();
            return false;
        }
        // The whole root is written back as one string, so the other entries read at the start are
        // saved again along with the new one.
        SakashoSystem.saveString("SAKASHO_PAYMENT_TRANSACTION", jsonObject.toString());
        b.setLength(0);
        b.append("saved transaction json: ");
        b.append(jsonObject);
        SakashoSystem.isLogEnabled();
        return true;
    }

    /**
     * The productId must be the same int used as transactionKey in saveTransaction. Returns true
     * when nothing is stored or the key is absent. It fails only when the stored JSON cannot be
     * parsed, and then it writes nothing.
     */
    public static boolean removeTransaction(int productId) {
        SakashoSystem.isLogEnabled();
        final StringBuilder b = new StringBuilder();
        b.append("removeTransaction(");
        b.append(productId);
        b.append(")");

        final String json = SakashoSystem.loadString("SAKASHO_PAYMENT_TRANSACTION");
        if (json == null) {
            return true;
        }
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            SakashoSystem.isLogEnabled();
            b.setLength(0);
            b.append("Can't parse transaction json: ");
            b.append(json);
            return false;
        }
        final JSONObject savedTransactions = jsonObject.optJSONObject("transactions");
        if (savedTransactions == null) {
            return true;
        }
        // Removing a key that is absent changes nothing, but the root is still written back.
        savedTransactions.remove(String.valueOf(productId));

        SakashoSystem.saveString("SAKASHO_PAYMENT_TRANSACTION", jsonObject.toString());
        return true;
    }

    /**
     * Rebuilds the saved records from storage. A missing string, an unparsable string or a missing
     * "transactions" map gives Collections.emptyList(), which cannot be modified; otherwise a new
     * ArrayList is returned.
     */
    public static List<Transaction> loadTransactions() {
        SakashoSystem.isLogEnabled();
        final String json = SakashoSystem.loadString("SAKASHO_PAYMENT_TRANSACTION");
        final StringBuilder b = new StringBuilder();
        b.append("json: ");
        b.append(json);
        SakashoSystem.isLogEnabled();
        if (json == null) {
            SakashoSystem.isLogEnabled();
            return Collections.emptyList();
        }
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            SakashoSystem.isLogEnabled();
            b.setLength(0);
            b.append("Can't parse transaction json: ");
            b.append(json);
            return Collections.emptyList();
        }
        final JSONObject savedTransactions = jsonObject.optJSONObject("transactions");
        if (savedTransactions == null) {
            SakashoSystem.isLogEnabled();
            return Collections.emptyList();
        }
        // Each value that is a JSON object yields one Transaction; a value of any other type is
        // skipped instead of failing the whole load.
        final List<Transaction> transactions = new ArrayList<Transaction>();
        @SuppressWarnings("unchecked")
        final Iterator<String> keys = savedTransactions.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final JSONObject value = savedTransactions.optJSONObject(key);
            if (value == null) {
                SakashoSystem.isLogEnabled();
                b.setLength(0);
                b.append("[SKIP] Transaction value is empty somwhow. key: ");
                b.append(key);
                continue;
            }
            final Integer platformPrice;
            // has() is checked first so that an entry without a price yields a null wrapper, which
            // the Transaction constructor turns into a field left at 0.
            if (value.has("platformPrice")) {
                platformPrice = Integer.valueOf(value.optInt("platformPrice"));
            } else {
                platformPrice = null;
            }
            final Long platformPriceAmountMicros;
            if (value.has("platformPriceAmountMicros")) {
                platformPriceAmountMicros = Long.valueOf(value.optLong("platformPriceAmountMicros"));
            } else {
                platformPriceAmountMicros = null;
            }
            // Keys must be decimal int text, as saveTransaction writes them, because a
            // NumberFormatException from parseInt here is not caught. recoveryAction falls back to
            // 1 when it is absent, and the string fields fall back to null.
            transactions.add(new Transaction(
                    Integer.parseInt(key),
                    JsonFieldReader.getString(value, "transactionId", null),
                    JsonFieldReader.getString(value, "platformProductId", null),
                    platformPrice,
                    platformPriceAmountMicros,
                    JsonFieldReader.getString(value, "platformCurrencyCode", null),
                    value.optInt("recoveryAction", 1)
            ));
        }
        return transactions;
    }

    /**
     * One saved purchase record; transactionKey is the int used as its storage key, and the prices
     * are primitives, so 0 stands for unset.
     */
    public static final class Transaction {
        public int transactionKey;
        public String transactionId;
        public String platformProductId;
        public int platformPrice;
        public long platformPriceAmountMicros;
        public String platformCurrencyCode;
        public int recoveryAction;

        public Transaction() {}

        /**
         * A null price wrapper leaves the matching field at its default 0 instead of throwing on
         * unboxing.
         */
        public Transaction(int transactionKey, String transactionId,
                           String platformProductId, Integer platformPrice,
                           Long platformPriceAmountMicros,
                           String platformCurrencyCode,
                           int recoveryAction) {
            this.transactionKey = transactionKey;
            this.transactionId = transactionId;
            this.platformProductId = platformProductId;
            if (platformPrice != null) {
                this.platformPrice = platformPrice.intValue();
            }
            if (platformPriceAmountMicros != null) {
                this.platformPriceAmountMicros = platformPriceAmountMicros.longValue();
            }
            this.platformCurrencyCode = platformCurrencyCode;
            this.recoveryAction = recoveryAction;
        }

        @Override
        public final String toString() {
            final StringBuilder b = new StringBuilder();
            b.append("Transaction [");
            b.append("productId=");
            b.append(transactionKey);
            b.append(',');
            b.append("transactionId=");
            b.append(transactionId);
            b.append(',');
            b.append("platformProductId=");
            b.append(platformProductId);
            b.append(',');
            b.append("platformPrice=");
            b.append(platformPrice);
            b.append(',');
            b.append("platformPriceAmountMicros=");
            b.append(platformPriceAmountMicros);
            b.append(',');
            b.append("platformCurrencyCode=");
            b.append(platformCurrencyCode);
            b.append(',');
            b.append("recoveryAction=");
            b.append(recoveryAction);
            b.append("]");
            return b.toString();
        }

        /**
         * Parses text of the form key:transactionId:platformPrice:priceAmountMicros:currencyCode
         * and returns null when a required separator is missing or a number does not parse. The
         * literal text null marks an absent transactionId, platformPrice or currency code. For
         * example, "42:tx1:120:120000000:JPY" gives key 42, id "tx1", price 120, micros 120000000
         * and currency "JPY"; recoveryAction is not part of the text and stays 0.
         */
        public static Transaction decode(String encodedString) {
            if (encodedString == null) {
                return null;
            }
            final Transaction transaction = new Transaction();
            int startIndex, separatorIndex;
            String value;
            separatorIndex = encodedString.indexOf(":");
            if (separatorIndex < 0) {
                SakashoSystem.isLogEnabled();
                final StringBuilder b = new StringBuilder();
                b.append("Can't decode encoded transaction(");
                b.append("productId");
                b.append("): ");
                b.append(encodedString);
                return null;
            }
            try {
                transaction.transactionKey = Integer.parseInt(encodedString.substring(0, separatorIndex));
            } catch (Throwable cause) {
                SakashoSystem.isLogEnabled();
                final StringBuilder b = new StringBuilder();
                b.append("Can't decode encoded transaction(");
                b.append("productId");
                b.append("): ");
                b.append(encodedString);
                return null;
            }

            // The id runs up to the next colon, so it cannot itself contain one.
            startIndex = separatorIndex + 1;
            separatorIndex = encodedString.indexOf(":", startIndex);
            if (separatorIndex < 0) {
                SakashoSystem.isLogEnabled();
                final StringBuilder b = new StringBuilder();
                b.append("Can't decode encoded transaction(");
                b.append("transactionId");
                b.append("): ");
                b.append(encodedString);
                return null;
            }
            value = encodedString.substring(startIndex, separatorIndex);
            if (!value.equals("null")) {
                transaction.transactionId = value;
            }

            startIndex = separatorIndex + 1;
            separatorIndex = encodedString.indexOf(":", startIndex);
            if (separatorIndex < 0) {
                SakashoSystem.isLogEnabled();
                final StringBuilder b = new StringBuilder();
                b.append("Can't decode encoded transaction(");
                b.append("platformPrice");
                b.append("): ");
                b.append(encodedString);
                return null;
            }
            // The price needs a colon after it: "42:tx1:120" fails at the check above, while
            // "42:tx1:120:" succeeds with micros 0 and currency null.
            value = encodedString.substring(startIndex, separatorIndex);
            if (!value.equals("null")) {
                try {
                    transaction.platformPrice = Integer.parseInt(value);
                } catch (Throwable cause) {
                    SakashoSystem.isLogEnabled();
                    final StringBuilder b = new StringBuilder();
                    b.append("Can't decode encoded transaction(");
                    b.append("platformPrice");
                    b.append("): ");
                    b.append(encodedString);
                    return null;
                }
            }

            startIndex = separatorIndex + 1;
            separatorIndex = encodedString.indexOf(":", startIndex);
            if (separatorIndex < 0) {
                // no further fields: keep what has been decoded so far
                SakashoSystem.isLogEnabled();
            } else {
                // The micros field is not checked for the text null, so it must be digits or the
                // whole decode returns null.
                value = encodedString.substring(startIndex, separatorIndex);
                try {
                    transaction.platformPriceAmountMicros = Long.parseLong(value);
                } catch (Throwable cause) {
                    SakashoSystem.isLogEnabled();
                    final StringBuilder b = new StringBuilder();
                    b.append("Can't decode encoded transaction(");
                    b.append("platformPriceAmountMicros");
                    b.append("): ");
                    b.append(encodedString);
                    return null;
                }

                // the currency code is the rest of the string
                startIndex = separatorIndex + 1;
                if (separatorIndex < 0) {
                    SakashoSystem.isLogEnabled();
                    final StringBuilder b = new StringBuilder();
                    b.append("Can't decode encoded transaction(");
                    b.append("platformCurrencyCode");
                    b.append("): ");
                    b.append(encodedString);
                    return null;
                }
                // The currency is everything after the fourth colon, colons included; for example,
                // "1:a:2:3:X:Y" gives currency "X:Y".
                value = encodedString.substring(startIndex);
                if (!value.equals("null")) {
                    transaction.platformCurrencyCode = value;
                }
            }
            return transaction;
        }
    }

    static boolean hasTransaction(String transactionKey) {
        return SakashoSystem.storageContains(transactionKey, "SAKASHO_PAYMENT_TRANSACTION");
    }

    /* ----- API ----- */

    public static void postTransaction(final String body, final ResponseCallback callback) {
        // The body string is sent as given, so the caller must already have serialized it; the
        // response reaches the callback through CookedResponseDelegate.
        final SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v2/payment/transaction";
        request.httpMethod = 1;
        request.body = new CookedRequestBody(body);
        request.send(new CookedResponseDelegate(callback));
    }

    public static void updateTransaction(String transactionId, String body, final ResponseCallback callback) {
        final SakashoRequest request = new SakashoRequest();
        // The id is URL-encoded so that characters in it cannot change the path.
        request.apiPath = "/v2/payment/transaction/" + EncodingUtils.urlEncode(transactionId);
        request.httpMethod = 1;
        request.body = new CookedRequestBody(body);
        request.send(new CookedResponseDelegate(callback));
    }

    public static void sendTransactionAction(final int platformProductIdInt,
                                             final String transactionId,
                                             final int action,
                                             final ResponseCallback callback) {
        final int httpMethod;
        final String apiPath;

        // The body carries only the action; for example, action 2 gives {"action":2}.
        final JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("action", action);
        } catch (JSONException e) {
            SakashoSystem.isLogEnabled();
            ErrorNotifier.notifyError(callback, ErrorCodes.JSON_ERROR, null);
        }

        // A known transactionId selects the per-transaction path; otherwise the product id goes
        // into the path, so a null id with product 1001 gives
        // /v2/payment/product_transaction/1001. Each path is sent with its own httpMethod value.
        if (transactionId != null) {
            apiPath = "/v2/payment/transaction/" + EncodingUtils.urlEncode(transactionId);
            httpMethod = 2;
        } else {
            apiPath = "/v2/payment/product_transaction/" + platformProductIdInt;
            httpMethod = 3;
        }
        final SakashoRequest request = new SakashoRequest();
        request.apiPath = apiPath;
        request.httpMethod = httpMethod;
        request.body = new CookedRequestBody(requestBody.toString());
        request.send(new CookedResponseDelegate(callback));
    }

    public interface Callback {
        void onDone();
    }

    public interface ResultCallback {
        void onResult(boolean isSuccess);
    }

    /**
     * Returns true once the consume call has been started, and its outcome arrives later through
     * the listener; anything thrown while starting it, such as by a null purchase, gives false
     * instead of propagating.
     */
    public final boolean consumePurchase(Purchase purchase, ConsumeResponseListener listener) {
        try {
            billing.consumePurchase(purchase.getPurchaseToken(), listener);
            return true;
        } catch (Throwable cause) {
            SakashoSystem.isLogEnabled();
            return false;
        }
    }

    // currently, in-app purchase only
    public final boolean queryPurchases(BillingWrapper.PurchaseQueryCallback listener) {
        return billing.queryPurchases("inapp", listener);
    }

    // currently, in-app purchase only
    public final boolean queryProductDetails(ArrayList<String> productIds, BillingWrapper.ProductDetailsCallback listener) {
        // Product ids go straight to the wrapper together with the fixed type "inapp", and the
        // wrapper's return value is passed back.
        return billing.queryProductDetails(productIds, "inapp", listener);
    }

    /**
     * The path is sent unchanged, so any encoding and query string must already be part of it.
     */
    public static void sendRequest(final String apiPath, final ResponseCallback callback) {
        final SakashoRequest requestModel = new SakashoRequest();
        requestModel.apiPath = apiPath;
        requestModel.send(new CookedResponseDelegate(callback));
    }

    /**
     * Returns the price is int. If the price is not an integer,
     * round down the under the decimal point.
     */
    public static int parsePrice(ProductDetails productDetails) {
        // A null productDetails gives 0 before any billing data is read.
        if (productDetails == null) {
            return 0;
        }
        int ret = 0;
        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                productDetails.getOneTimePurchaseOfferDetails();
        final String formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
        if (formattedPrice != null) {
            // Keeps only digits and '.', dropping currency signs and group separators; for
            // example, "¥1,200" becomes "1200" and parses to 1200.
            final StringBuilder priceBuilder = new StringBuilder(formattedPrice.length());
            for (int i = 0; i < formattedPrice.length(); ++i) {
                final char c = formattedPrice.charAt(i);
                if (c == '.' || ('0' <= c && c <= '9')) {
                    priceBuilder.append(c);
                }
            }
            SakashoSystem.isLogEnabled();
            final StringBuilder b = new StringBuilder();
            b.append("normalized price: ");
            b.append(priceBuilder);
            try {
                // A price with decimals fails here: "$1.99" becomes "1.99", parseInt throws, ret
                // stays 0, and the micros fallback below is used instead.
                ret = Integer.parseInt(priceBuilder.toString());
            } catch (Throwable cause) {
                SakashoSystem.isLogEnabled();
                b.setLength(0);
                b.append("Can't parse formatted price: ");
                b.append(formattedPrice);
            }
        } else {
            SakashoSystem.isLogEnabled();
            final StringBuilder b = new StringBuilder();
            b.append("formatted price is null");
            b.append(formattedPrice);
        }

        // Any price still 0 falls back to the micros amount, where integer division drops the
        // fraction, so 1990000 micros gives 1; micros of 0 or less leave the result at 0.
        if (ret == 0) {
            final long priceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
            if (priceAmountMicros > 0) {
                ret = (int)(priceAmountMicros / 1000000);
            }
        }

        return ret;
    }

    /**
     * Builds the same request as sendRequest: the path goes out as given, with no httpMethod or
     * body set here, and the response reaches the callback through CookedResponseDelegate.
     */
    public static void sendRawRequest(String path, final ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = path;
        request.send(new CookedResponseDelegate(callback));
    }
}
