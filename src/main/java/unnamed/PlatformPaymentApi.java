/*
 * Fronts in-app payment: it lazily creates one shared BillingWrapper bound to the current activity
 * and hands it to a product fetcher or a purchase controller, both of which report through the
 * caller's callback. Payment, purchase and pending-recovery calls all target the same server path.
 * release disconnects the shared client and clears it, so the next payment call builds a new one.
 * The remaining methods are plain server requests for history, purchase counts and subscription
 * data.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class PlatformPaymentApi
{

    private static final String TAG = PlatformPaymentApi.class.getSimpleName();

    /**
     * Shared by all payment calls; null until first use and again after release.
     */
    private static BillingWrapper paymentClient = null;

    private static BillingWrapper getPaymentClient ()
    {
        // Created on first need with the activity SakashoSystem returns at that moment; later
        // calls reuse the same wrapper even if the activity changes.
        if (paymentClient == null) {
            // GooglePlayとの接続担当
            paymentClient = new BillingWrapper(SakashoSystem.getActivity());
        }
        return paymentClient;
    }

    /**
     * 指定productIdの決済処理を開始する
     */
    public static void executeGooglePayment (String productId, ResponseCallback callback)
    {
        // プラットフォームからの商品情報取得担当
        PlatformProductsFetcher fetcher = new PlatformProductsFetcher(getPaymentClient(), callback);
        SakashoSystem.isLogEnabled();
        fetcher.execute("/v1/platform_payment/google", productId);
    }

    /**
     * 指定productIdを購入する制御を開始する
     */
    public static void executeGooglePurchase (String productId, ResponseCallback callback)
    {
        // 購入の制御担当
        SakashoPurchaseController controller = new SakashoPurchaseController(getPaymentClient(), callback, "/v1/platform_payment/google");
        SakashoSystem.isLogEnabled();
        controller.executePurchase(productId);
    }

    /**
     * ペンディング購入の回収処理を開始する
     */
    public static void executeGooglePendingPurchases (ResponseCallback callback)
    {
        // A new controller is made for each call, but it shares the cached billing client with
        // purchases.
        new SakashoPurchaseController(getPaymentClient(), callback, "/v1/platform_payment/google").recoverPurchases();
    }

    public static void failGooglePayment (ResponseCallback callback)
    {
        // Sends no request at all; it only reports PAYMENT_FAILED to the callback.
        ErrorNotifier.notifyError(callback, ErrorCodes.PAYMENT_FAILED, null);
    }

    /**
     * ライブラリのリソース解放処理
     */
    public static void release()
    {
        if (paymentClient != null) {
            // disconnect runs before the field is cleared, so the old client is closed and a later
            // getPaymentClient call creates a fresh wrapper.
            paymentClient.disconnect();
            paymentClient = null;
        }
    }


    // 課金履歴の取得

    public static void getPaymentHistories(int year, int month, ResponseCallback callback)
    {
        SakashoRequest request = new SakashoRequest();
        // year and month are unchecked ints appended as written, so zero or out-of-range months
        // reach the server unchanged.
        request.apiPath = "/v1/platform_payment/payment_histories?year=" + year + "&month=" + month;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    public static void getPurchasedCount(String productId, ResponseCallback callback)
    {
        try {
            ParamValidator.validateString(productId);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final String productIdStr = EncodingUtils.urlEncode(productId);

        SakashoRequest request = new SakashoRequest();
        // The product id is URL-encoded so it stays within its own path segment.
        request.apiPath = "/v1/platform_payment/purchased_count" + "/" + productIdStr;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }


    /**
     * サブスクリプション継続報酬受け取り
     */
    public static void claimSubscriptionContinuationBonus(ResponseCallback callback)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("/v1/platform_payment/google/subscription_continuation_bonus");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        // Method code 1 with no body; the path alone selects the bonus.
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * サブスクリプションのステータス取得
     */
    public static void getSubscriptionStatuses(ResponseCallback callback)
    {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/platform_payment/google/subscription_statuses";
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

}
