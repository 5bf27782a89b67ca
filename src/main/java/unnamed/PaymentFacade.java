/*
 * Fronts payment operations: billing setup, product listings, purchases, lot boxes, balances and
 * purchase recovery. A static instance created by initialize owns the PaymentApi billing helper
 * and the setupComplete flag. checkSetup, purchaseCurrency and the recovery path read that
 * instance, and destroy disconnects the billing client and drops it. Most methods validate their
 * arguments, report failures through ErrorNotifier, and otherwise send a SakashoRequest whose
 * reply goes to the callback via CookedResponseDelegate. Setup and purchases run on the UI thread
 * through SakashoSystem.runOnUiThread. Client currency id 2 takes its own routes: listings go
 * through PaymentApi.sendRawRequest and purchases go through PurchaseManager.
 */
package unnamed;

import android.content.Context;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFacade {
    static String TAG = PaymentFacade.class.getSimpleName();

    /**
     * Null before initialize and after destroy. checkSetup, purchaseCurrency and getBillingHelper
     * dereference it, so initialize must run before them.
     */
    static PaymentFacade instance;

    PaymentApi billingHelper;
    /**
     * Set to true only by SetupListener after the billing client reports OK. A new instance from
     * initialize starts with false.
     */
    boolean setupComplete;

    private PaymentFacade(final Context context) {
        SakashoSystem.isLogEnabled();

        billingHelper = new PaymentApi(context);
    }

    /**
     * Resets PurchaseManager, then replaces any earlier instance without calling destroy on it.
     */
    public static boolean initialize(final Context context) {
        PurchaseManager.reset();

        instance = new PaymentFacade(context);

        return true;
    }

    /**
     * The returned callback reads the public key field from the JSON and keeps no state.
     */
    public static ResponseCallbacks.JsonCallback createPublicKeyCallback() {
        return new ResponseCallbacks.JsonCallback() {
            @Override
            public final void onResult(JSONObject json) throws JSONException {
                final String publicKey = JsonFieldReader.getString(json, "android_game_base64_encoded_public_key");
                SakashoSystem.isLogEnabled();
                new StringBuilder("Get app public key :").append(publicKey);
            }
        };
    }

    /**
     * After a successful setup, answers at once with status 200, no headers and an empty body,
     * without touching the billing client. Otherwise, setup is queued on the UI thread and
     * SetupListener answers the callback.
     */
    public static void checkSetup(final ResponseCallback callback) {
        final PaymentFacade self = instance;

        if (self.setupComplete) {
            if (callback != null) {
                callback.onResponse(200, new HttpHeaderPair[0], StringUtil.EMPTY_BYTES);
            }
            return;
        }

        SakashoSystem.isLogEnabled();

        SakashoSystem.runOnUiThread(new SetupRunnable(self, callback));
    }

    static PaymentApi getBillingHelper() {
        return instance.billingHelper;
    }

    /**
     * Currency id 0 is rejected as missing and 3 as not allowed. Other ids go to requestProducts
     * without item-set details.
     */
    public static void getProducts(
            final int currencyId, final Integer label,
            final int productType, final String masterGroupName,
            final int page, final int items_per_page,
            final ResponseCallback callback)
    {
        if (currencyId == 0) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, "currencyId not specified");
            return;

        } else if (currencyId == 3) {
            ErrorNotifier.notifyError(callback, ErrorCodes.NOT_ALLOWED, null);
            return;
        }

        requestProducts(currencyId, label, productType, masterGroupName, page, items_per_page, false, callback);
    }

    /**
     * Runs the same checks as getProducts but requests item-set details.
     */
    public static void getProductsWithItemSetDetail(
            final int currencyId, final Integer label,
            final int productType, final String masterGroupName,
            final int page, final int items_per_page,
            final ResponseCallback callback)
    {
        if (currencyId == 0) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, "currencyId not specified");
            return;

        } else if (currencyId == 3) {
            ErrorNotifier.notifyError(callback, ErrorCodes.NOT_ALLOWED, null);
            return;
        }

        requestProducts(currencyId, label, productType, masterGroupName, page, items_per_page, true, callback);
    }

    /**
     * Builds the product list path, for example page 1, ipp 20, currency 2, type 1 gives
     * "/v2/payment/products?page=1&ipp=20&currency_id=3&type=1".
     */
    private static void requestProducts(
            final int currencyId, final Integer label,
            final int productType, final String masterGroupName,
            final int page, final int items_per_page, boolean withItemSetDetail,
            final ResponseCallback callback)
    {
        final StringBuilder sb = new StringBuilder();

        sb.append("/v2/payment/");
        sb.append("products");

        sb.append("?page="); sb.append(page);
        sb.append("&ipp="); sb.append(items_per_page);

        {
            // Currency 2 goes to the server as 3; the check below still tests the caller's value, so
            // that branch sees 2.
            final int cid
                    = (currencyId == 2)
                    ? 3
                    : currencyId;

            sb.append("&currency_id="); sb.append(cid);
        }

        // label is optional; null leaves it out of the query.
        if (label != null) {
            sb.append("&label="); sb.append(label);
        }

        // This check runs before the type switch. A group name with any type other than 3 fails
        // here: for example, type 1 with "g" reports INVALID_ARGUMENT and nothing is sent.
        if (masterGroupName != null && productType != 3) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT,
                    "Unsupported productType with masterGroupName: " + productType);
            return;
        }

        // Types 0 to 2 only add the type. Type 3 also needs a valid masterGroupName. Any other
        // value fails, and the partly built path is discarded.
        switch (productType) {
        case 0:
        case 1:
        case 2:
            sb.append("&type="); sb.append(productType);
            break;

        case 3:
            try {
                ParamValidator.validateString(masterGroupName);

            } catch (final IllegalArgumentException e) {
                ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT,
                        "masterGroupName required");
                return;
            }

            sb.append("&type="); sb.append(productType);

            sb.append("&master_group_name=");
            sb.append(EncodingUtils.urlEncode(masterGroupName));
            break;

        default:
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT,
                    "Unsupported productType: " + productType);
            return;
        }

        if (withItemSetDetail != false) {
            sb.append("&with_item_set_detail=true");
        }

        // Only currency 2 goes through PaymentApi.sendRawRequest with a ProductListHandler. Every
        // other id, including 98 and 99 from recovery, is sent as a plain request.
        if (currencyId == 2) {
            PaymentApi.sendRawRequest(sb.toString(), new ProductListHandler(callback));

        } else {
            final SakashoRequest r = new SakashoRequest();
            r.apiPath = sb.toString();
            r.send(new CookedResponseDelegate(callback));
        }
    }

    /**
     * Runs on the UI thread and chooses a route by client currency id. Id 2 needs quantity 1 and
     * goes to PurchaseManager with the billing helper. Ids of 100 or more become a
     * CurrencyPurchaseRequest, and every other id is NOT_ALLOWED. Example: id 150 with quantity 5
     * posts to /v2/virtual_currency, while id 2 with quantity 5 fails with INVALID_ARGUMENT.
     */
    public static void purchaseCurrency(final int productId, final int quantity, final int clientVirtualCurrencyId, final ResponseCallback callback) {
        SakashoSystem.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (clientVirtualCurrencyId == 2) {
                    if (quantity != 1) {
                        ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
                        return;
                    }

                    PurchaseManager.start(instance.billingHelper, productId, quantity, callback);

                } else if (clientVirtualCurrencyId == 3) {
                    ErrorNotifier.notifyError(callback, ErrorCodes.NOT_ALLOWED, null);

                } else if (clientVirtualCurrencyId >= 100) {
                    new CurrencyPurchaseRequest(productId, quantity, clientVirtualCurrencyId, callback).startPurchase();

                } else {
                    ErrorNotifier.notifyError(callback, ErrorCodes.NOT_ALLOWED, null);
                }
            }
        });
    }

    /**
     * Only ids of 100 or more are saved, through startSaving. Lower ids report INVALID_ARGUMENT,
     * whereas purchaseCurrency reports NOT_ALLOWED for such ids.
     */
    public static void updatePurchases(final int productId, final int quantity, final int clientVirtualCurrencyId,
                                       final String[] productIds, final String savedDataJson,
                                       final boolean usePut,
                                       final ResponseCallback callback) {
        SakashoSystem.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (clientVirtualCurrencyId >= 100) {
                    new CurrencyPurchaseRequest(productId, quantity, clientVirtualCurrencyId, callback).startSaving(productIds, savedDataJson, usePut);

                } else {
                    ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
                }
            }
        });
    }

    public static void getLotBoxMaster(
            final int lotProductId,
            final int round,
            final ResponseCallback callback)
    {
        final SakashoRequest r = new SakashoRequest();
        // lotProductId and round go into the path and query without checks, and httpMethod keeps
        // the request's default.
        r.apiPath = "/v1/payment/lot_products/" + lotProductId + "/box_master?round=" + round;
        r.send(new CookedResponseDelegate(callback));
    }

    public static void getPlayerBox(
            final int lotProductId,
            final ResponseCallback callback)
    {
        final SakashoRequest r = new SakashoRequest();
        r.apiPath = "/v1/payment/lot_products/" + lotProductId + "/player_box";
        r.send(new CookedResponseDelegate(callback));
    }

    public static void upgradePlayerBox(
            final int lotProductId,
            final ResponseCallback callback)
    {
        final SakashoRequest r = new SakashoRequest();
        r.apiPath = "/v1/payment/lot_products/" + lotProductId + "/player_box/upgrade";
        // Uses method code 2, while the two lot-box reads above leave httpMethod unset.
        r.httpMethod = 2;
        r.send(new CookedResponseDelegate(callback));
    }

    public static void getVirtualCurrencyBalances(
            final int[] ids,
            final ResponseCallback callback)
    {
        try {
            ParamValidator.validateArray(ids);

        } catch (final IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        final StringBuilder sb = new StringBuilder();
        sb.append("/v2/virtual_currency/balances/");

        // Ids are written as decimal numbers separated by commas. For example, {1, 5} gives
        // "/v2/virtual_currency/balances/1,5".
        for (int i = 0; i < ids.length; ++i) {
            if (i > 0) { sb.append(','); }
            sb.append(ids[i]);
        }

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = sb.toString();
        r.send(new CookedResponseDelegate(callback));
    }

    /**
     * First requests the type-1 product list for currency 99 when alternate is true, or 98
     * otherwise, with label 1 when labeled, page 1 and 0 items per page. Only a successful reply
     * starts RecoveryRunnable on the UI thread, and the listing body is not read. A listing error
     * goes straight to the callback, and no recovery runs.
     */
    private static void runRecoveryProcess(final boolean alternate, final boolean labeled, final ResponseCallback callback) {
        SakashoSystem.isLogEnabled();
        new StringBuilder("runRecoveryProcess(").append(alternate).append(", ").append(labeled).append(")");

        getProducts(
                (alternate ? 99 : 98),
                (labeled ? Integer.valueOf(1) : null),
                1,
                null,
                1,
                0,
                new ResponseCallback() {
                    @Override public final void onResponse(final int status, final HttpHeaderPair[] headers, final byte[] body) {
                        SakashoSystem.runOnUiThread(new RecoveryRunnable(alternate, callback));
                    }

                    @Override
                    public final void onError(int status, String reason, byte[] body) {
                        if (callback != null)
                            callback.onError(status, reason, body);
                    }

                    @Override
                    public final int getCallId() {
                        if (callback != null)
                            return callback.getCallId();
                        return 0;
                    }
                }
        );
    }

    public static boolean verifySignature(String receipt) {
        return PaymentApi.hasTransaction(receipt);
    }

    /**
     * Disconnects and nulls the billing client, then drops the helper and the instance. With no
     * instance it does nothing. setupComplete goes away with the instance, so checkSetup after a
     * new initialize runs setup again.
     */
    public static void destroy() {
        final PaymentFacade self = instance;
        if (self != null) {
            SakashoSystem.isLogEnabled();

            final PaymentApi helper = self.billingHelper;
            if (helper != null) {
                helper.billing.disconnect();
                helper.billing = null;
                self.billingHelper = null;
            }

            instance = null;
        }
    }

    public static void getProductsBoughtQuantityByGroup(
            final int[] productGroupIds,
            final ResponseCallback callback)
    {
        try {
            ParamValidator.validateArray(productGroupIds);

        } catch (final IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // The validated ids are joined with ',' into the last path segment. The balance and
        // transaction-state lookups below build their paths the same way.
        final String join = StringUtil.join(productGroupIds, ",");

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = "/v2/payment/products_bought_quantity_by_group/" + join;
        r.send(new CookedResponseDelegate(callback));
    }

    /**
     * Uses currency 99 with no label, and passes alternate=true to RecoveryRunnable.
     */
    public static void recoverPurchases(final ResponseCallback callback) {
        runRecoveryProcess(true, false, callback);
    }

    /**
     * Uses currency 98 with label 1, and passes alternate=false to RecoveryRunnable.
     */
    public static void recoverPurchasesAlternate(final ResponseCallback callback) {
        runRecoveryProcess(false, true, callback);
    }

    public static void getPaymentHistory(final String cursor, ResponseCallback callback) {
        // The cursor is URL-encoded into the query, and method code 0 is set explicitly.
        final String c = EncodingUtils.urlEncode(cursor);

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = "/v2/payment?cursor=" + c;
        r.httpMethod = 0;
        r.send(new CookedResponseDelegate(callback));
    }

    public static void getBoughtQuantity(final int[] productIds, final ResponseCallback callback) {
        try {
            ParamValidator.validateArray(productIds);

        } catch (final IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        final String join = StringUtil.join(productIds, ",");

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = "/v2/payment/bought_quantity/" + join;
        r.httpMethod = 0;
        r.send(new CookedResponseDelegate(callback));
    }

    public static void getBalancesWithExpiredAt(int[] clientVirtualCurrencyIds, ResponseCallback callback) {
        try {
            ParamValidator.validateArray(clientVirtualCurrencyIds);

        } catch (final IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        final String join = StringUtil.join(clientVirtualCurrencyIds, ",");

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = "/v2/virtual_currency/balances_with_expired_at/" + join;
        r.httpMethod = 0;
        r.send(new CookedResponseDelegate(callback));
    }

    public static void getSakashoTransactionStates(
            final int[] sakashoTransactionIds,
            final ResponseCallback callback) {
        try {
            ParamValidator.validateArray(sakashoTransactionIds);

        } catch (final IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        final String join = StringUtil.join(sakashoTransactionIds, ",");

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = "/v2/payment/sakasho_transaction_state/" + join;
        r.httpMethod = 0;
        r.send(new CookedResponseDelegate(callback));
    }

    // Connects the billing client if it is still open; the listener reports the result.
    static void startBillingSetup(final PaymentFacade self, final ResponseCallback callback) {
        final PaymentApi helper = self.billingHelper;
        // The listener keeps self, so a successful connection sets setupComplete on this same
        // instance.
        final SetupListener listener = new SetupListener(self, callback);
        if (helper.billing != null) {
            helper.billing.connect(listener);
        }
    }
}
