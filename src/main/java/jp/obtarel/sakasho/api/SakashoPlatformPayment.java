/*
 * Static entry points for purchases, pending-purchase recovery, payment history, purchase counts
 * and subscriptions through the payment platform. Every method follows the same three steps: it
 * takes a fresh id from jp.obtarel.sakasho.core.SakashoSystem.nextCallId, wraps that id in a
 * SakashoAPICallContext, and hands its arguments plus a CallbackDispatcher built from onSuccess,
 * onError and the same id to one PlatformPaymentApi method. The class keeps no state of its own.
 * The context is returned after the hand-off, and results reach the caller only through the two
 * callbacks.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.PlatformPaymentApi;

/**
 * 決済プラットフォームの機能を利用するためのＡＰＩがまとまっている静的クラス。
 */
public class SakashoPlatformPayment {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SakashoPlatformPayment() {
    }

    /**
     * 商品情報を決済プラットフォームから取得する。
     *
     * @param productType プロダクトタイプ
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getProducts(String productType,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // The id is drawn first so that the returned context and the dispatcher built below carry
        // the same value.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // productType is passed through unchecked; unlike SakashoPayment.getProducts there is no
        // null test here, so a null productType reaches executeGooglePayment as is.
        PlatformPaymentApi.executeGooglePayment(productType, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 購入処理のリカバリを行う
     *
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext recover(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // Goes through PlatformPaymentApi, not the PaymentFacade recover used by SakashoPayment.recover.
        PlatformPaymentApi.executeGooglePendingPurchases(new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 決済プラットフォーム経由の購入を行う
     *
     * @param scheme 決済する商品のscheme
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext purchase(String scheme,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // The scheme string is forwarded verbatim; this class neither parses nor validates it.
        PlatformPaymentApi.executeGooglePurchase(scheme, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 決済プラットフォーム経由の購入履歴を取得する
     *
     * @param offset offset
     * @param limit limit
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getPaymentHistories(int offset, int limit,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // offset and limit keep their order and are not range-checked, so zero or negative values
        // go to getPaymentHistories as given.
        PlatformPaymentApi.getPaymentHistories(offset, limit, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 特定の商品の購入回数を返す。
     *
     * @param sku sku
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getPurchaseCount(String sku,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // sku is forwarded without a null or empty check.
        PlatformPaymentApi.getPurchasedCount(sku, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }


    /**
     * プレイヤーのサブスクリプションステータスを取得する。
     *
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getSubscriptionStatuses(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // Only the dispatcher is passed; there are no other arguments to validate.
        PlatformPaymentApi.getSubscriptionStatuses(new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }


    /**
     * サブスクリプションの継続ボーナスを受け取る。
     *
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext claimSubscriptionContinuationBonus(
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // Nothing here limits repeated claims; each call gets its own call id and its own
        // dispatcher.
        PlatformPaymentApi.claimSubscriptionContinuationBonus(new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }
}
