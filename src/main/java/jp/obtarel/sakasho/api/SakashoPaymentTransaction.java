package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;

/**
 * 決済トランザクションのためのAPIがまとまっている静的クラス。
 * いずれのAPIも常にエラーを通知する。
 */
public class SakashoPaymentTransaction {
    /**
     * Private so the class cannot be instantiated; it holds only static methods.
     */
    private SakashoPaymentTransaction() {
    }

    /**
     * トランザクションをキャンセルする。常にエラーを通知する。
     *
     * @param transactionId トランザクションのID
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext cancelTransaction(String transactionId,
                                                          SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // A call ID and context are still allocated so the caller gets a normal context and a
        // matching onError.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, callId);
        // This method never sends a request; it always reports NOT_SUPPORTED and ignores its
        // arguments.
        ErrorNotifier.notifyError(callback, ErrorCodes.NOT_SUPPORTED, null);
        return apiCallContext;
    }

    /**
     * トランザクションを完了する。常にエラーを通知する。
     *
     * @param transactionId トランザクションのID
     * @param receipt レシート文字列
     * @param productType 商品種別
     * @param key key
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext closeTransaction(String transactionId, String receipt, int productType, String key,
                                                         SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, callId);
        // Always reports NOT_SUPPORTED; transactionId, receipt, productType and key are not read.
        ErrorNotifier.notifyError(callback, ErrorCodes.NOT_SUPPORTED, null);
        return apiCallContext;
    }

    /**
     * 未完了のトランザクションの一覧を取得する。常にエラーを通知する。
     *
     * @param period 期間
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getUnclosedTransactions(String period,
                                                                SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, callId);
        // Always reports NOT_SUPPORTED; period is not read.
        ErrorNotifier.notifyError(callback, ErrorCodes.NOT_SUPPORTED, null);
        return apiCallContext;
    }

    /**
     * トランザクションを開始する。常にエラーを通知する。
     *
     * @param currencyId 通貨のID
     * @param productId 商品のID
     * @param quantity 購入数
     * @param purchaseTransactionName トランザクション名
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext openTransaction(int currencyId, int productId, int quantity, String purchaseTransactionName,
                                                        SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, callId);
        // Always reports NOT_SUPPORTED; none of the purchase arguments are read.
        ErrorNotifier.notifyError(callback, ErrorCodes.NOT_SUPPORTED, null);
        return apiCallContext;
    }


}
