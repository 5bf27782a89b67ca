package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.PaymentFacade;

/**
 * プレイヤーとの決済関係を扱うAPIがまとまっている静的クラス。
 */
public class SakashoPayment {

    /**
     * Private so the class cannot be instantiated; every API here is a static method.
     */
    private SakashoPayment() {
    }

    /**
     * ガチャの商品情報を取得する。
     *
     * @param groupId グループID
     * @param masterId マスターID
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getLotBoxMaster(int groupId, int masterId, SakashoSystem.OnSuccess onSuccess,
            SakashoSystem.OnError onError) {
        // Each call gets a fresh call ID, and the returned context and the dispatcher share it so
        // callers can match the callback to this request.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // The request is handed off with the dispatcher and the context is returned at once;
        // results arrive only through onSuccess or onError.
        PaymentFacade.getLotBoxMaster(groupId, masterId, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * プレイヤーのLotBoxを取得する。
     *
     * @param boxId LotBoxのID
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getLotBoxForPlayer(int boxId,
            SakashoSystem.OnSuccess onSuccess,
            SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PaymentFacade.getPlayerBox(boxId, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * プレイヤーのLotBoxをアップグレードする。
     *
     * @param boxId LotBoxのID
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext upgradeLotBoxForPlayer(int boxId,
            SakashoSystem.OnSuccess onSuccess,
            SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PaymentFacade.upgradePlayerBox(boxId, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * プレイヤーが購入できる商品情報を返す。
     * criteria が null の場合はエラーを通知する。
     *
     * @param criteria 商品情報を取得する際の検索条件。
     * @param offset 取得開始位置。
     * @param limit 取得するアイテムの数。
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getProducts(SakashoProductCriteria criteria, int offset, int limit,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, callId);
        // A null criteria never reaches the request layer; the error goes through the same
        // dispatcher and call ID, so the caller still gets onError for the returned context.
        if (criteria == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return apiCallContext;
        }

        // Only currency ID, label, product type and master group name are read from criteria;
        // offset and limit pass through unchecked.
        PaymentFacade.getProducts(criteria.getCurrencyId(), criteria.getLabel(), criteria.getProductType(), criteria.getMasterGroupName(),
                offset, limit, callback);
        return apiCallContext;
    }

    /**
     * プレイヤーが商品を購入する。
     *
     * @param currencyId 通貨のID。
     * @param productId 商品ID。
     * @param quantity 購入数量。
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext purchase(int currencyId, int productId, int quantity,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // Same pattern as the other calls: allocate the call ID, build the context, dispatch,
        // return the context before any result arrives.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PaymentFacade.purchaseCurrency(productId, quantity, currencyId, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 指定した通貨IDごとの残高を返す。
     *
     * @param currencyIds 通貨IDの配列。
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getRemainingForCurrencyIds(int[] currencyIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PaymentFacade.getVirtualCurrencyBalances(currencyIds, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }


    /**
     * プレイヤーが商品を購入し、データを保存する。
     *
     * @param currencyId 購入する商品の通貨ID
     * @param productId 購入する商品のID
     * @param quantity 購入数
     * @param labels ラベル一覧
     * @param contentName contentName
     * @param isPersonalPurchase isPersonalPurchase
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext purchaseAndSave(
            int currencyId, int productId, int quantity,
            String[] labels, String contentName, boolean isPersonalPurchase,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {

        // The call ID is taken before dispatch so the context and dispatcher refer to the same
        // request.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);

        PaymentFacade.updatePurchases(
                productId, quantity, currencyId,
                labels, contentName, isPersonalPurchase,
                new CallbackDispatcher(onSuccess, onError, callId));

        return apiCallContext;
    }


    /**
     * 指定した商品群について購入数を返す。
     *
     * @param productIds 商品のIDリスト。
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getGroupedProductBoughtCount(int[] productIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PaymentFacade.getProductsBoughtQuantityByGroup(productIds, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * purchaseAndSave の引数 isPersonalPurchase を true 固定にしたエイリアス。
     *
     * @param currencyId 購入する商品の通貨ID
     * @param productId 購入する商品のID
     * @param quantity 購入数
     * @param labels ラベル一覧
     * @param contentName contentName
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext purchaseAndSave(int currencyId, int productId, int quantity, String[] labels, String contentName,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // This overload always sends isPersonalPurchase as true; use the longer overload to send
        // false.
        return purchaseAndSave(currencyId, productId, quantity, labels, contentName,
                true, onSuccess, onError);
    }

    /**
     * 購入処理の状態を取得する。
     *
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getPurchasingStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PaymentFacade.recoverPurchases(new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 購入処理のリカバリを行う。
     *
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext recover(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        // The parameters are final but nothing here captures them in an inner class; the
        // dispatcher receives them directly.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PaymentFacade.recoverPurchasesAlternate(new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * プレイヤーが購入できる商品情報をアイテムセットの詳細付きで返す。
     * criteria が null の場合はエラーを通知する。
     *
     * @param criteria 商品情報を取得する際の検索条件。
     * @param offset 取得開始位置。
     * @param limit 取得するアイテムの数。
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getProductsWithItemSetDetail(SakashoProductCriteria criteria, int offset, int limit,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, callId);
        // Null criteria is reported as INVALID_ARGUMENT through the dispatcher, and no request is
        // sent.
        if (criteria == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return apiCallContext;
        }

        // Reads the same four criteria fields as getProducts, so a change to criteria fields
        // affects both methods.
        PaymentFacade.getProductsWithItemSetDetail(criteria.getCurrencyId(), criteria.getLabel(), criteria.getProductType(), criteria.getMasterGroupName(),
                offset, limit, callback);
        return apiCallContext;
    }

    /**
     * 購入履歴を取得する
     *
     * @param period 取得期間
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getPayments(String period,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PaymentFacade.getPaymentHistory(period, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 指定した商品ごとの購入済み個数を取得する
     *
     * @param productIds 商品IDの配列
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getBoughtQuantity(int[] productIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PaymentFacade.getBoughtQuantity(productIds, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 指定した仮想通貨の残高を有効期限付きで返す。
     *
     * @param currencyIds 通貨のＩＤ
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getVirtualCurrencyBalancesWithExpiredAt(int[] currencyIds,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PaymentFacade.getBalancesWithExpiredAt(currencyIds, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 指定したtransactionIdの状態を取得します
     *
     * @param transactionIds transactionIds
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getTransactionState(int[] transactionIds,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PaymentFacade.getSakashoTransactionStates(transactionIds, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    //
    // Sub modules
    //

    /**
     * 商品種別の値候補。
     */
    public static class ProductType {
        /**
         * Product type values are plain ints, not an enum, so any int can be passed where these
         * are expected.
         */
        public final static int GENERIC = 0;
        public final static int BOX_LOT = 1;
        public final static int NORMAL_LOT = 2;
        public final static int RIGHT = 3;
    }


    /**
     * Currency ID values; plain int constants like ProductType.
     */
    public static class CurrencyId {
        public final static int MOBACOIN = 1;
        public final static int IN_APP = 2;
    }

    //
    // Callback definitions
    //

    /**
     * 支払いが成功した場合に呼び出される。
     */
    public interface OnPurchaseSuccess {
        /**
         * Receives the IDs of the products consumed by the purchase.
         */
        public void onSuccess(int[] consumedProductIds);
    }

    /**
     * 支払いがキャンセルされた場合に呼び出される。
     */
    public interface OnPurchaseCancel {
        public void onCancel();
    }
}
