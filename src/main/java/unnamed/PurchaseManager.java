/*
 * Runs an in-app purchase against a game server and the Google Play Billing library, and recovers
 * purchases that were left unfinished. start fetches the server product and reads the store price.
 * It then saves and posts a transaction, opens a purchasing Activity and waits up to five seconds
 * for the recovery flag. continuePurchaseFlow, reached from that Activity, launches the store UI
 * and hands each finished purchase to closeTransaction, which reports the receipt to the server
 * and then consumes it. runRecoveryProcess pairs locally saved transactions with the store
 * inventory and replays them through a chain of PurchaseTask objects. Static flags shared by these
 * paths let only one purchase or recovery run at a time, and the handlers that end a flow clear
 * them through releaseFlow, directly or through reportResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.obtarel.sakasho.app.SakashoIabPurchasingActivity;
import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>IABで制限しなければいけない以下の実行順序を保証するためのクラス.</p>
 * <p>
 * start() → launchPurchaseFlow(Activity) → close transaction → consume(purchase)
 * </p>
 */
public class PurchaseManager {
    /** デバッグ用TAG */
    static String TAG = PurchaseManager.class.getSimpleName();

    /** 購入の状態 */
    private static boolean flowActive;

    /**
     * Per-flow record filled in step by step: the key at construction, the platform product id and
     * both price forms after the store query, and transactionId once the server answers. It is the
     * object handed to saveTransaction at each save point.
     */
    final PaymentApi.Transaction transaction = new PaymentApi.Transaction();
    final int quantity;
    final ResponseCallback listener;
    PaymentApi billing;
    /**
     * The flow that continuePurchaseFlow resumes; tryAcquire sets it, and releaseFlow and reset
     * clear it.
     */
    private static PurchaseManager current;

    /**
     * アクティビティのイベントに対する競合状態を防ぐためのフラグ
     */
    private static boolean recovering;

    /**
     * Activity handed to continuePurchaseFlow. The store UI is launched from it, and releaseFlow
     * finishes it, so ending a flow also closes that screen.
     */
    static Activity activity;

    /**
     * progressフラグを立てる
     */
    private static synchronized boolean tryAcquire(PurchaseManager instance) {
        // A second start or runRecoveryProcess while a flow is active gets false here and changes
        // no state, and its caller reports FLOW_IN_PROGRESS; purchase and recovery flows therefore
        // exclude each other.
        if (flowActive) {
            SakashoSystem.isLogEnabled();
            return false;
        }
        SakashoSystem.isLogEnabled();
        flowActive = true;
        // The recovery path passes null here, so current stays null during recovery and
        // continuePurchaseFlow does nothing in that case.
        current = instance;
        // Clearing the recovery flag on every acquire gives the wait loop in start a fresh flag
        // to watch for this flow.
        recovering = false;

        return true;
    }

    /**
     * Ends the current flow: after this, tryAcquire succeeds again and continuePurchaseFlow does
     * nothing. A repeated call only clears the fields again, since activity is already null by
     * then.
     */
    static synchronized void releaseFlow() {
        SakashoSystem.isLogEnabled();
        flowActive = false;
        current = null;
        if (activity != null) {
            activity.finish();
            activity = null;
        }
    }

    /**
     * リカバリーのフラグを立てる
     */
    public static synchronized boolean tryStartRecovery() {
        // One-shot claim on the recovery flag: the first caller after tryAcquire gets true, and
        // any later caller gets false until the next tryAcquire clears the flag. start's watchdog
        // thread calls this after waiting, so the timeout is reported only when nothing has
        // claimed the flag first.
        if (recovering) {
            SakashoSystem.isLogEnabled();
            return false;
        }
        SakashoSystem.isLogEnabled();
        recovering = true;
        return true;
    }

    /**
     * リカバリーのフラグを確認する
     */
    static synchronized boolean isRecovering() {
        return recovering;
    }

    public static synchronized boolean isActive() {
        SakashoSystem.isLogEnabled();
        return false;
    }

    /**
     * 内部で持つ変数の初期化を行う
     */
    static void reset() {
        // Clears the flow fields like releaseFlow, but leaves the recovery flag as it is and drops
        // the stored activity without finishing it.
        flowActive = false;
        current = null;
        activity = null;
    }

    /**
     * True for every code except network error and request timeout. A null code also gives true,
     * because equals on the constants returns false for null. For example, NETWORK_ERROR's code
     * gives false and any other server code gives true.
     */
    static boolean isRecoverable(String errorCode) {
        return !(ErrorCodes.NETWORK_ERROR.errorCode.equals(errorCode) || ErrorCodes.REQUEST_TIMEOUT.errorCode.equals(errorCode));
    }

    /**
     * True only for the three already-closed, already-updated and already-canceled codes; null
     * gives false. The callers below treat these codes as the server having applied the change
     * already, and use them to clean up local state.
     */
    static boolean isDuplicateError(String errorCode) {
        return ErrorCodes.TRANSACTION_ALREADY_CLOSED.errorCode.equals(errorCode) || ErrorCodes.TRANSACTION_ALREADY_UPDATED.errorCode.equals(errorCode) || ErrorCodes.TRANSACTION_ALREADY_CANCELED.errorCode.equals(errorCode);
    }

    /**
     * Private, so instances are made only by start; the key passed here is kept in the transaction
     * record, not in a field of its own.
     */
    private PurchaseManager(PaymentApi billing, int transactionKey, int quantity, ResponseCallback listener) {
        this.billing = billing;
        this.transaction.transactionKey = transactionKey;
        this.quantity = quantity;
        this.listener = listener;
    }

    /**
     * 支払いを開始するメソッド
     *
     * <p>
     * 内部の変数で状態を保持しながら支払い開始→支払い完了→トランザクションを閉じるなどの一連の処理をする.
     * 大きい流れとしては以下のようになる
     * </p>
     *
     * <p>
     * 実行フラグの確認.実行フラグを立てる.<br>
     * 製品中身の情報を取得する
     * </p>
     *
     * @param listener  メソッド失敗または成功時にコールする内部クラス
     */
    public static void start(final PaymentApi paymentApi, int transactionKey, int quantity, final ResponseCallback listener) {
        // The instance is built before the acquire attempt, so that a rejected call still has its
        // listener for the FLOW_IN_PROGRESS notice.
        final PurchaseManager instance = new PurchaseManager(paymentApi, transactionKey, quantity, listener);
        if (!tryAcquire(instance)) {
            // 別の購入処理が実行中
            ErrorNotifier.notifyError(instance.listener, ErrorCodes.FLOW_IN_PROGRESS, null);
            return;
        }
        SakashoSystem.isLogEnabled();

        // 商品買うために必要な中身の情報を取得する(product_idより)
        PaymentApi.sendRequest("/v2/payment/product/" + instance.transaction.transactionKey + "?currency_id=3", new ResponseCallback() {
            @Override
            public void onResponse(int responseCode, HttpHeaderPair[] headers, byte[] responseBody) {
                // Expects a body holding a product object with platform_product_id. Text that does
                // not parse, or a missing or non-object product, ends the flow with
                // INVALID_RESPONSE before anything is saved.
                final String json = StringUtil.bytesToString(responseBody);
                SakashoSystem.isLogEnabled();

                final JSONObject product;
                try {
                    product = new JSONObject(json).getJSONObject("product");
                } catch (JSONException e) {
                    SakashoSystem.isLogEnabled();
                    releaseFlow();
                    ErrorNotifier.notifyError(instance.listener, ErrorCodes.INVALID_RESPONSE, null);
                    return;
                }

                instance.transaction.platformProductId = JsonFieldReader.getString(product, "platform_product_id", null);

                // A missing id is read as the null default passed to getString, and a
                // whitespace-only id such as two spaces trims to length 0. Either one ends the
                // flow before any store call.
                if (instance.transaction.platformProductId == null || instance.transaction.platformProductId.trim().length() == 0) {
                    // platform_product_id が取得できない場合
                    releaseFlow();
                    ErrorNotifier.notifyError(instance.listener, ErrorCodes.PLATFORM_PRODUCT_ID_NOT_FOUND, null);
                    return;
                }

                // setupが正しくなっているかチェック
                PaymentFacade.checkSetup(new ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, HttpHeaderPair[] headers, byte[] responseBody) {
                        // 商品中身の詳細情報の引き出し
                        final ArrayList<String> skus = new ArrayList<>();
                        SakashoSystem.isLogEnabled();
                        skus.add(instance.transaction.platformProductId);

                        if (skus.size() == 0) {
                            SakashoSystem.isLogEnabled();
                            releaseFlow();
                            ErrorNotifier.notifyError(instance.listener, ErrorCodes.BILLING_ERROR, "Failed to begin querying product details with empty product list");
                            return;
                        }

                        // queryProductDetails returns false when the query could not be started;
                        // the branch at the end of this if handles that case and releases the
                        // flow.
                        if (!instance.billing.queryProductDetails(skus, new BillingWrapper.ProductDetailsCallback() {
                            @Override
                            public void onProductDetails(BillingResult result, Map<String, ProductDetails> details) {

                                ProductDetails productDetails = null;
                                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    SakashoSystem.isLogEnabled();
                                } else {
                                    productDetails = details.get(instance.transaction.platformProductId);
                                }

                                SakashoSystem.isLogEnabled();

                                // The price from the store details is the only gate before the
                                // offer details are read. A result of 0 releases the flow and
                                // reports BILLING_ERROR with the billing result text; any other
                                // value is stored and sent to the server as price.
                                final int price = PaymentApi.parsePrice(productDetails);
                                if (price == 0) {
                                    releaseFlow();
                                    ErrorNotifier.notifyError(instance.listener, ErrorCodes.BILLING_ERROR, "Failed to get price: " + result);
                                    return;
                                }

                                instance.transaction.platformPrice = price;

                                final ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                                instance.transaction.platformPriceAmountMicros = offerDetails.getPriceAmountMicros();
                                instance.transaction.platformCurrencyCode = offerDetails.getPriceCurrencyCode();
                                // recoveryAction starts at 1 for a new purchase and is set to 0
                                // only when the user cancels, just before the record is saved
                                // again.
                                instance.transaction.recoveryAction = 1;
                                final String[] json = {null};

                                // 新規トランザクションの作成. transactionIdはあとから書き込む
                                SakashoSystem.isLogEnabled();

                                // 購入リクエスト用のjson
                                final JSONObject requestBody = new JSONObject();
                                // The server product key goes out as product_id, next to the
                                // quantity and both store price forms. For example, key 12 with
                                // quantity 1 gives product_id 12, quantity 1, price from
                                // parsePrice, and price_amount_micros and currency_code from the
                                // offer.
                                try {
                                    requestBody.put("product_id", instance.transaction.transactionKey);
                                    requestBody.put("quantity", instance.quantity);
                                    requestBody.put("price", instance.transaction.platformPrice);
                                    requestBody.put("price_amount_micros", instance.transaction.platformPriceAmountMicros);
                                    requestBody.put("currency_code", instance.transaction.platformCurrencyCode);
                                } catch (JSONException e) {
                                    SakashoSystem.isLogEnabled();
                                    releaseFlow();
                                    ErrorNotifier.notifyError(instance.listener, "Can't build json object: " + e.getMessage());
                                    return;
                                }
                                json[0] = requestBody.toString();


                                // 購入トランザクションの作成.永続化する
                                if (!PaymentApi.saveTransaction(false, instance.transaction)) {
                                    // Reaching here means the first local save failed, and the
                                    // code treats that as a transaction that already exists. The
                                    // flow is released first, and then the store inventory decides
                                    // the error. An OK query with a PENDING purchase for the same
                                    // product id gives PENDING_PURCHASE_EXISTS, any other OK query
                                    // gives TRANSACTION_ALREADY_EXISTS, and a non-OK or null
                                    // result gives BILLING_ERROR.
                                    releaseFlow();
                                    // 同じ保存処理が行われていないか
                                    if (!instance.billing.queryPurchases(new BillingWrapper.PurchaseQueryCallback() {
                                        @Override
                                        public void onPurchasesQueried(BillingResult result, String skuType, List<Purchase> purchases) {
                                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && (purchases != null)) {
                                                SakashoSystem.isLogEnabled();

                                                final PurchaseIndex index = new PurchaseIndex(purchases);
                                                final Purchase purchaseFromInventory = index.getPurchase(instance.transaction.platformProductId);
                                                if ((purchaseFromInventory != null) && (purchaseFromInventory.getPurchaseState() == Purchase.PurchaseState.PENDING)) {
                                                    SakashoSystem.isLogEnabled();
                                                    ErrorNotifier.notifyError(instance.listener, ErrorCodes.PENDING_PURCHASE_EXISTS, null);
                                                } else {
                                                    SakashoSystem.isLogEnabled();
                                                    ErrorNotifier.notifyError(instance.listener, ErrorCodes.TRANSACTION_ALREADY_EXISTS, null);
                                                }

                                                return;
                                            }

                                            SakashoSystem.isLogEnabled();
                                            ErrorNotifier.notifyError(instance.listener, ErrorCodes.BILLING_ERROR, "Failed to begin querying inventory");
                                        }
                                    })) {
                                        // The inventory query could not even be started, so the
                                        // caller gets BILLING_ERROR at once; the flow was already
                                        // released above.
                                        SakashoSystem.isLogEnabled();
                                        ErrorNotifier.notifyError(instance.listener, ErrorCodes.BILLING_ERROR, "Failed to begin querying inventory");
                                        return;
                                    }
                                    return;
                                }

                                // 購入トランザクションをサーバーに送信
                                PaymentApi.postTransaction(json[0], new ResponseCallback() {
                                    // Runs once the server has created the transaction: it stores
                                    // the returned transaction_id, saves the record again, opens
                                    // the purchasing Activity and starts a watchdog thread. The
                                    // flow is not released here; continuePurchaseFlow or the
                                    // watchdog ends it.
                                    @Override
                                    public void onResponse(int responseCode, HttpHeaderPair[] headers, byte[] responseBody) {
                                        String json = StringUtil.bytesToString(responseBody);
                                        SakashoSystem.isLogEnabled();

                                        JSONObject restore = null;
                                        try {
                                            restore = new JSONObject(json);
                                            // A body without a string transaction_id throws just
                                            // like text that does not parse. Both go through
                                            // reportResult with action 1, which also releases the
                                            // flow and sends INVALID_RESPONSE.
                                            instance.transaction.transactionId = restore.getString("transaction_id");
                                        } catch (JSONException e) {
                                            SakashoSystem.isLogEnabled();
                                            instance.reportResult(1, ErrorCodes.INVALID_RESPONSE, null);
                                            return;
                                        }

                                        // getTransactionId出て来てるはずなので再度保存
                                        PaymentApi.saveTransaction(true, instance.transaction);

                                        // lets ask payment!
                                        SakashoSystem.isLogEnabled();
                                        // Starting SakashoIabPurchasingActivity leads to
                                        // continuePurchaseFlow, which launches the store UI from
                                        // that Activity.
                                        final Activity currentActivity = SakashoSystem.getActivity();
                                        final Intent intent = new Intent(currentActivity.getApplicationContext(), SakashoIabPurchasingActivity.class);
                                        currentActivity.startActivity(intent);

                                        // The watchdog runs on its own thread because it sleeps.
                                        // It reaches shared state only through the synchronized
                                        // static methods, and it posts the listener call back to
                                        // the UI thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SakashoSystem.isLogEnabled();

                                                // 購入画面の起動を最大5秒待つ
                                                long time = System.currentTimeMillis();
                                                // Polls every 100 ms for at most 5000 ms. If the
                                                // recovery flag is set at about 1.2 s, the loop ends
                                                // then and tryStartRecovery below returns false; if
                                                // the flag is never set, the loop ends after about 5
                                                // s and the claim succeeds. An interrupt only cuts
                                                // one sleep short, and the loop goes on.
                                                while (!PurchaseManager.isRecovering() && (System.currentTimeMillis() - time) < 5000) {
                                                    try {
                                                        Thread.sleep(100);
                                                    } catch (InterruptedException e) {
                                                        // NOP
                                                    }
                                                }

                                                // Winning the claim means nothing set the flag in
                                                // time: the flow is released, which finishes any
                                                // stored Activity, and PURCHASE_TIMEOUT goes to the
                                                // listener. Losing it means the flag was claimed
                                                // already, so the thread ends without touching the
                                                // flow.
                                                if (PurchaseManager.tryStartRecovery()) {
                                                    SakashoSystem.isLogEnabled();

                                                    releaseFlow();
                                                    SakashoSystem.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ErrorNotifier.notifyError(instance.listener, ErrorCodes.PURCHASE_TIMEOUT, null);
                                                        }
                                                    });
                                                    return;
                                                }
                                                SakashoSystem.isLogEnabled();
                                            }
                                        }).start();
                                    }

                                    // Both isRecoverable and the listener get the message built
                                    // from the code and the body. After a network error or a
                                    // timeout the locally saved transaction is kept; any other
                                    // message, null included, removes it. The flow is released
                                    // either way.
                                    @Override
                                    public void onError(int responseCode, String errorCode, byte[] errorBody) {
                                        String message = ErrorMessageBuilder.build(errorCode, errorBody);
                                        if (PurchaseManager.isRecoverable(message)) {
                                            PaymentApi.removeTransaction(instance.transaction.transactionKey);
                                        }

                                        releaseFlow();
                                        if (instance.listener != null) {
                                            instance.listener.onError(responseCode, message, errorBody);
                                        }
                                    }

                                    // Forwards the caller's call id, or 0 when there is no
                                    // listener. The other wrapping callbacks here do the same,
                                    // except updateTransaction's, which always returns 0.
                                    @Override
                                    public int getCallId() {
                                        return (instance.listener != null) ? instance.listener.getCallId() : 0;
                                    }
                                });
                            }
                        })) {
                            SakashoSystem.isLogEnabled();
                            releaseFlow();
                            ErrorNotifier.notifyError(instance.listener, ErrorCodes.BILLING_ERROR, "Failed to begin querying product details");
                        }
                    }

                    // A failed setup check releases the flow and passes the raw error code on
                    // unchanged, unlike the postTransaction failure, which passes the built
                    // message.
                    @Override
                    public void onError(int responseCode, String errorCode, byte[] errorBody) {
                        releaseFlow();
                        if (instance.listener != null) {
                            instance.listener.onError(responseCode, errorCode, errorBody);
                        }
                    }

                    @Override
                    public int getCallId() {
                        return (instance.listener != null) ? instance.listener.getCallId() : 0;
                    }
                });
            }

            // A failed product request releases the flow and forwards the raw code; nothing has
            // been saved locally yet, so there is nothing to remove.
            @Override
            public void onError(int responseCode, String errorCode, byte[] errorBody) {
                SakashoSystem.isLogEnabled();

                releaseFlow();
                if (instance.listener != null) {
                    instance.listener.onError(responseCode, errorCode, errorBody);
                }
            }

            @Override
            public int getCallId() {
                return (instance.listener != null) ? instance.listener.getCallId() : 0;
            }
        });
    }

    /**
     * 商品購入処理を継続する.
     * <p>
     * 商品情報を取得→支払処理の開始
     * </p>
     */
    public static synchronized void continuePurchaseFlow(Activity context) {
        SakashoSystem.isLogEnabled();
        // current is null when no purchase flow is active and during recovery, which acquires with
        // null. In those cases the call does nothing and does not store the Activity.
        if (current != null) {
            final PurchaseManager instance = current;
            SakashoSystem.isLogEnabled();
            // Stored before the query so that releaseFlow finishes this Activity when the flow
            // ends. The launch below uses this static field, not the parameter.
            activity = context;

            final ArrayList<String> skus = new ArrayList<>();
            skus.add(instance.transaction.platformProductId);

            if (skus.size() == 0) {
                SakashoSystem.isLogEnabled();
                instance.reportResult(1, ErrorCodes.BILLING_ERROR, "Failed to begin launching purchase flow because product list is empty.");
                return;
            }
            // Product details are queried again because launchPurchaseFlow needs a ProductDetails
            // object, and start does not keep one.
            if (!instance.billing.queryProductDetails(skus, new BillingWrapper.ProductDetailsCallback() {
                @Override
                public void onProductDetails(BillingResult result, Map<String, ProductDetails> details) {
                    ProductDetails productDetails = null;
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        SakashoSystem.isLogEnabled();
                    } else {
                        productDetails = details.get(instance.transaction.platformProductId);
                    }

                    // Unlike start, this path checks productDetails for null directly. A failed
                    // query and a product missing from the map both send action 1 with
                    // BILLING_ERROR through reportResult, which releases the flow.
                    if (productDetails == null) {
                        SakashoSystem.isLogEnabled();
                        instance.reportResult(1, ErrorCodes.BILLING_ERROR, "Failed to begin launching purchase flow");
                        return;
                    }

                    SakashoSystem.isLogEnabled();

                    // Receives the store's answer to the launched flow. Each purchase in an OK
                    // answer is either reported as pending or closed with the server.
                    // USER_CANCELED saves recoveryAction 0 and sends action 0, and any other code
                    // releases the flow and reports BILLING_ERROR with the result text.
                    BillingWrapper.PurchaseUpdateCallback purchaseCallback = new BillingWrapper.PurchaseUpdateCallback() {
                        @Override
                        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                            SakashoSystem.isLogEnabled();
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Each purchase in the list is handled on its own. A PENDING one
                                // releases the flow and sends PURCHASE_PENDING without closing or
                                // consuming it, and the locally saved record stays. The others go
                                // to closeTransaction outside recovery mode, and its callback
                                // releases the flow and forwards the server answer.
                                for (Purchase purchase : purchases) {
                                    if ((purchase != null) && (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)) {
                                        releaseFlow();
                                        ErrorNotifier.notifyError(instance.listener, ErrorCodes.PURCHASE_PENDING, "Payment is not complete yet, because a pending transaction occured.");
                                        continue;
                                    }
                                    closeTransaction(instance.billing, instance.transaction.transactionKey, instance.transaction.transactionId,
                                            instance.transaction.platformPrice, instance.transaction.platformPriceAmountMicros, instance.transaction.platformCurrencyCode,
                                            purchase, false,
                                            new ResponseCallback() {
                                                @Override
                                                public void onResponse(int responseCode, HttpHeaderPair[] headers, byte[] responseBody) {
                                                    releaseFlow();
                                                    if (instance.listener != null) {
                                                        instance.listener.onResponse(responseCode, headers, responseBody);
                                                    }
                                                }

                                                @Override
                                                public void onError(int responseCode, String errorCode, byte[] errorBody) {
                                                    releaseFlow();
                                                    if (instance.listener != null) {
                                                        instance.listener.onError(responseCode, errorCode, errorBody);
                                                    }
                                                }

                                                @Override
                                                public int getCallId() {
                                                    return (instance.listener != null) ? instance.listener.getCallId() : 0;
                                                }
                                            });
                                }
                                return;
                            }
                            SakashoSystem.isLogEnabled();
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                // キャンセルなのでトランザクションの取消とキャンセルを伝える
                                instance.transaction.recoveryAction = 0;
                                // Saving before reportResult matters: reportResult removes the
                                // record only when the server update succeeds, so if that update
                                // fails, the saved copy still has recoveryAction 0.
                                PaymentApi.saveTransaction(true, instance.transaction);

                                instance.reportResult(0, ErrorCodes.PURCHASE_CANCELED, null);

                            } else {
                                // キャンセル以外のエラーの場合、リカバリーは行わない
                                releaseFlow();
                                // No server update is sent on this path, so the locally saved
                                // transaction stays saved.
                                ErrorNotifier.notifyError(instance.listener, ErrorCodes.BILLING_ERROR, "Purchase flow failed: " + result);
                            }
                        }
                    };

                    // A false return means the store UI could not be launched. The transaction is
                    // then updated on the server with action 1, and the flow is released.
                    if (!instance.billing.billing.launchPurchaseFlow(
                            activity,
                            productDetails,
                            purchaseCallback)
                    ) {
                        instance.reportResult(1, ErrorCodes.BILLING_ERROR, "Failed to begin launching purchase flow");
                    }
                }
            })) {
                SakashoSystem.isLogEnabled();
                // The product details query could not be started; this is handled the same way as
                // a failed launch.
                instance.reportResult(1, ErrorCodes.BILLING_ERROR, "Failed to begin launching purchase flow");
            }
        }
    }

    /**
     * IAB支払処理の結果を受け取る.
     */
    public static synchronized boolean handlePurchasingResult(int requestCode, int resultCode, Intent data) {
        SakashoSystem.isLogEnabled();
        return false;
    }

    /**
     * Shared failure path for a flow that already has a server transaction. It sends the action
     * and removes the local record only if the server accepted it or answered with a duplicate
     * error; either way it releases the flow and notifies the listener. For example, a cancel
     * sends 0, and if that update fails with a network error, the record stays saved but the
     * caller still gets PURCHASE_CANCELED.
     */
    private void reportResult(final int action, final ErrorCodes errorCode, final String message) {
        updateTransaction(this.billing, transaction.transactionKey, transaction.transactionId, action,
                new PaymentApi.ResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            PaymentApi.removeTransaction(transaction.transactionKey);
                        }
                        releaseFlow();
                        ErrorNotifier.notifyError(listener, errorCode, message);
                    }
                });
    }

    /**
     * Sends the purchase's signature and receipt for transactionId to the server and, on success,
     * consumes the purchase. The boxed price arguments may be null, and they are then sent as JSON
     * null.
     */
    static void closeTransaction(
            final PaymentApi billing,
            final int transactionKey,
            final String transactionId,
            final Integer platformPrice,
            final Long platformPriceAmountMicros,
            final String platformCurrencyCode,
            final Purchase purchase,
            final boolean isRecoveryMode,
            final ResponseCallback listener) {
        SakashoSystem.isLogEnabled();
        final JSONObject transactionProperty_ = new JSONObject();
        try {
            final JSONObject iabProperty = new JSONObject();
            iabProperty.put("signature", purchase.getSignature());
            iabProperty.put("receipt", purchase.getOriginalJson());
            // Each price key is first set to JSON null and then overwritten when a value exists,
            // so every key is always present. With price 120, micros 120000000 and a null
            // currency, the iab object holds platform_price 120, platform_price_amount_micros
            // 120000000 and platform_currency_code null, next to signature and receipt.
            iabProperty.put("platform_price", JSONObject.NULL);
            if (platformPrice != null) {
                iabProperty.put("platform_price", platformPrice.longValue());
            }
            iabProperty.put("platform_price_amount_micros", JSONObject.NULL);
            if (platformPriceAmountMicros != null) {
                iabProperty.put("platform_price_amount_micros", platformPriceAmountMicros.longValue());
            }
            iabProperty.put("platform_currency_code", JSONObject.NULL);
            if (platformCurrencyCode != null) {
                iabProperty.put("platform_currency_code", platformCurrencyCode);
            }
            transactionProperty_.put("iab", iabProperty);

            // The recovery key is added only in recovery mode; in a normal purchase it is missing
            // altogether rather than false.
            if (isRecoveryMode) {
                transactionProperty_.put("recovery", true);
            }
        } catch (JSONException e) {
            // A JSON failure is reported through the listener and stops before any server call, so
            // nothing is removed or consumed.
            SakashoSystem.isLogEnabled();
            ErrorNotifier.notifyError(listener, "Can't build json object: " + e.getMessage());
            return;
        }
        // The server reply decides what happens to the purchase. Success removes the local record
        // and then consumes; a duplicate error does the same but still reports the error; any
        // other error leaves both the record and the unconsumed purchase in place.
        PaymentApi.updateTransaction(transactionId, transactionProperty_.toString(), new ResponseCallback() {
            @Override
            public void onResponse(int responseCode, HttpHeaderPair[] headers, final byte[] responseBody) {
                SakashoSystem.isLogEnabled();
                SakashoSystem.isLogEnabled();
                // The record is removed before the consume, so a failed consume does not bring it
                // back. After the consume attempt the listener gets status 200 with the server's
                // body, whatever the consume outcome and whatever status the server sent.
                PaymentApi.removeTransaction(transactionKey);

                consumePurchase(billing, purchase,
                        new PaymentApi.Callback() {
                            @Override
                            public void onDone() {
                                if (listener != null) {
                                    listener.onResponse(200, new HttpHeaderPair[0], responseBody);
                                }
                            }
                        });
            }

            @Override
            public void onError(final int responseCode, final String errorCode, final byte[] errorBody) {
                final String message = ErrorMessageBuilder.build(errorCode, errorBody);
                SakashoSystem.isLogEnabled();
                // The server already holds a final state for this transaction, so the local record
                // is removed and the purchase consumed, but the caller still sees the error
                // message.
                if (PurchaseManager.isDuplicateError(message)) {
                    SakashoSystem.isLogEnabled();
                    PaymentApi.removeTransaction(transactionKey);
                    consumePurchase(billing, purchase,
                            new PaymentApi.Callback() {
                                @Override
                                public void onDone() {
                                    if (listener != null) {
                                        listener.onError(responseCode, message, errorBody);
                                    }
                                }
                            });
                    return;
                }
                // Any other error consumes nothing and keeps the record, so the store purchase
                // stays owned.
                if (listener != null) {
                    listener.onError(responseCode, message, errorBody);
                }
            }

            @Override
            public int getCallId() {
                return (listener != null) ? listener.getCallId() : 0;
            }
        });
    }

    /**
     * Consumes the purchase and calls callback.onDone when the store answers. The OK,
     * ITEM_NOT_OWNED and other branches all end in the same onDone call, so callers cannot tell a
     * failed consume from a successful one.
     */
    static void consumePurchase(final PaymentApi billing, Purchase purchase, final PaymentApi.Callback callback) {

        SakashoSystem.isLogEnabled();
        if (!billing.consumePurchase(purchase, new ConsumeResponseListener() {

                    @Override
                    public void onConsumeResponse(BillingResult result, String purchaseToken) {
                        SakashoSystem.isLogEnabled();

                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            SakashoSystem.isLogEnabled();
                            callback.onDone();
                            return;
                        }
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                            SakashoSystem.isLogEnabled();
                            callback.onDone();
                            return;
                        }
                        SakashoSystem.isLogEnabled();
                        callback.onDone();
                    }
                })
        ) {
            // Even when the consume request cannot be started, onDone still runs, so the caller's
            // chain still goes on to its listener.
            SakashoSystem.isLogEnabled();
            callback.onDone();
        }
    }

    /**
     * Sends an action for the transaction to the server and turns the reply into a boolean: true
     * on success or on a duplicate error, false on any other error.
     */
    static void updateTransaction(
            final PaymentApi billing,
            final Integer transactionKey,
            final String transactionId,
            final int action,
            final PaymentApi.ResultCallback callback) {
        SakashoSystem.isLogEnabled();
        PaymentApi.sendTransactionAction(transactionKey.intValue(), transactionId, action,
                new ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, HttpHeaderPair[] headers, byte[] responseBody) {
                        SakashoSystem.isLogEnabled();
                        callback.onResult(true);
                    }

                    @Override
                    public void onError(int responseCode, String errorCode, byte[] errorBody) {
                        String message = ErrorMessageBuilder.build(errorCode, errorBody);
                        SakashoSystem.isLogEnabled();
                        if (PurchaseManager.isDuplicateError(message)) {
                            callback.onResult(true);
                            return;
                        }

                        callback.onResult(false);
                    }

                    @Override
                    public int getCallId() {
                        // Always reports call id 0, unlike the other callbacks, which forward the
                        // listener's id.
                        return 0;
                    }
                });
    }

    /**
     * Recovers purchases that the store still holds or that were saved locally but never finished.
     * aborted goes to every task and changes the result: local records are kept, and the response
     * lists only product ids together with an aborted_transaction_exists flag.
     */
    public static void runRecoveryProcess(final PaymentApi paymentApi, final boolean aborted, final ResponseCallback listener) {
        SakashoSystem.isLogEnabled();

        // Shares the flow lock with start, so a recovery cannot run during a purchase and a
        // purchase cannot start during a recovery.
        if (!tryAcquire(null)) {
            ErrorNotifier.notifyError(listener, ErrorCodes.FLOW_IN_PROGRESS, null);
            return;
        }

        // setupが正しくなっているかチェック
        PaymentFacade.checkSetup(new ResponseCallback() {
            @Override
            public void onResponse(int responseCode, HttpHeaderPair[] headers, byte[] responseBody) {

                // The saved transactions are read once, after the setup check and before the
                // inventory query, and are paired below with that inventory.
                final List<PaymentApi.Transaction> transactions = PaymentApi.loadTransactions();

                SakashoSystem.isLogEnabled();
                if (!paymentApi.queryPurchases(new BillingWrapper.PurchaseQueryCallback() {
                    @Override
                    public void onPurchasesQueried(BillingResult result, String skuType, List<Purchase> purchases) {
                        // A failed query or a null purchase list releases the flow and reports
                        // BILLING_ERROR; no task runs.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
                            releaseFlow();
                            ErrorNotifier.notifyError(listener, ErrorCodes.BILLING_ERROR, "Failed to begin querying inventory");
                            return;
                        }

                        SakashoSystem.isLogEnabled();
                        final PurchaseIndex indexedInventory = new PurchaseIndex(purchases);

                        // The task chain is built and started inside a runnable given to
                        // SakashoSystem.post, not inside the billing callback itself.
                        SakashoSystem.post(new Runnable() {
                            @Override
                            public void run() {
                                SakashoSystem.isLogEnabled();

                                // Receives the tasks the chain ran and sorts them into recovered
                                // and failed product lists, then releases the flow and sends a
                                // single 200 response built from those lists.
                                final PurchaseTask.ChainCallback callback = new PurchaseTask.ChainCallback() {
                                    @Override
                                    public void onChainDone(List<PurchaseTask> tasks) {
                                        SakashoSystem.isLogEnabled();

                                        final JSONArray recoverable_products = new JSONArray();
                                        final JSONArray unrecoverable_products = new JSONArray();

                                        for (PurchaseTask task : tasks) {
                                            PaymentApi.Transaction transaction = task.record;
                                            // Tasks made from inventory-only purchases carry no
                                            // record and appear in neither list, yet they still
                                            // count toward tasks.size() in the aborted response.
                                            if (transaction == null) {
                                                // インベントリーにレコードは存在したが、トランザクションが紐づいていなかった場合
                                                continue;
                                            }
                                            if (task.completed) {
                                                // トランザクションの永続化を削除
                                                if (aborted) {
                                                    // In aborted mode the local record is kept even for
                                                    // a completed task.
                                                    SakashoSystem.isLogEnabled();
                                                } else {
                                                    SakashoSystem.isLogEnabled();
                                                    PaymentApi.removeTransaction(transaction.transactionKey);
                                                }

                                                final String responseJson = task.resultJson;
                                                // A completed task without result JSON is left out
                                                // of the list, although its record has already been
                                                // removed when the run is not aborted.
                                                if (responseJson != null) {
                                                    try {
                                                        JSONObject taskResponse = new JSONObject();
                                                        taskResponse.put("product_id", transaction.transactionKey);
                                                        // In aborted mode the entry holds only product_id.
                                                        // Otherwise it also embeds the server response
                                                        // parsed from resultJson, and a parse failure drops
                                                        // the entry.
                                                        if (!aborted) {
                                                            taskResponse.put("response", new JSONObject(responseJson));
                                                        }
                                                        recoverable_products.put(taskResponse);
                                                    } catch (JSONException e) {
                                                        SakashoSystem.isLogEnabled();
                                                    }
                                                } else {
                                                    SakashoSystem.isLogEnabled();
                                                }
                                            } else {
                                                // An unfinished task is listed with its product key
                                                // and its errorMessage as recovery_error_code; its
                                                // local record is not removed here.
                                                try {
                                                    final JSONObject errorEntry = new JSONObject();
                                                    errorEntry.put("product_id", transaction.transactionKey);
                                                    errorEntry.put("recovery_error_code", task.errorMessage);
                                                    unrecoverable_products.put(errorEntry);
                                                } catch (JSONException e) {
                                                    SakashoSystem.isLogEnabled();
                                                }
                                            }
                                        }

                                        // The flow is released before the response is sent, so a
                                        // listener can start a new flow from inside onResponse.
                                        releaseFlow();
                                        if (listener != null) {
                                            try {
                                                final JSONObject responseBody = new JSONObject();
                                                if (aborted) {
                                                    // aborted_transaction_exists is true whenever any
                                                    // task ran, inventory-only ones included. Example:
                                                    // saved records exist for products A and B, and the
                                                    // inventory holds A, B and C with B PENDING. Tasks
                                                    // are built for A and C only, so the flag is true
                                                    // and at most A appears in recoverable_products.
                                                    responseBody.put("aborted_transaction_exists", (tasks.size() > 0));
                                                    responseBody.put("recoverable_products", recoverable_products);
                                                } else {
                                                    // A normal run returns a success array of product_id
                                                    // and response entries, and an error array of
                                                    // product_id and recovery_error_code entries.
                                                    responseBody.put("success", recoverable_products);
                                                    // Add failed list to response
                                                    responseBody.put("error", unrecoverable_products);
                                                }
                                                listener.onResponse(200, new HttpHeaderPair[0],
                                                        StringUtil.stringToBytes(responseBody.toString())
                                                );
                                            } catch (JSONException e) {
                                                SakashoSystem.isLogEnabled();
                                                ErrorNotifier.notifyError(listener, ErrorCodes.INVALID_RESPONSE, null);
                                            }
                                        }
                                    }
                                };

                                PurchaseTask last = null;
                                // A copy of the inventory product ids. Ids matched by a saved
                                // transaction are removed from it, so the second loop sees only
                                // purchases that have no saved record.
                                Set<String> platformProductIds = new HashSet<>(indexedInventory.getProductIds());

                                SakashoSystem.isLogEnabled();
                                for (PaymentApi.Transaction transaction : transactions) {
                                    final Purchase purchase = indexedInventory.getPurchase(transaction.platformProductId);
                                    // A PENDING store purchase is skipped before its id is
                                    // removed, so the second loop meets it again and skips it
                                    // there too.
                                    if ((purchase != null) && (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)) {
                                        SakashoSystem.isLogEnabled();
                                        continue;
                                    }
                                    SakashoSystem.isLogEnabled();

                                    // Each task is given the task built before it, and only the
                                    // last one built is started below. A saved transaction with no
                                    // matching store purchase gets a null purchase.
                                    last = new PurchaseTask(paymentApi, aborted, transaction, purchase, callback, last);
                                    platformProductIds.remove(transaction.platformProductId);
                                }

                                SakashoSystem.isLogEnabled();
                                for (String productId : platformProductIds) {
                                    SakashoSystem.isLogEnabled();
                                    if ((indexedInventory.getPurchase(productId) != null) && (indexedInventory.getPurchase(productId).getPurchaseState() == Purchase.PurchaseState.PENDING)) {
                                        SakashoSystem.isLogEnabled();
                                        continue;
                                    }
                                    // An inventory-only purchase gets a task with a null record,
                                    // which the chain callback later leaves out of both lists.
                                    last = new PurchaseTask(paymentApi, aborted, null, indexedInventory.getPurchase(productId), callback, last);
                                }

                                // With nothing to recover, the callback is called directly with an
                                // empty list. That gives empty arrays and, in aborted mode,
                                // aborted_transaction_exists false.
                                if (last == null) {
                                    callback.onChainDone(Collections.<PurchaseTask>emptyList());
                                } else {
                                    last.run();
                                }
                            }
                        });
                    }
                })) {
                    // The inventory query could not be started: the flow is released and the error
                    // reported, as for a failed query.
                    releaseFlow();
                    ErrorNotifier.notifyError(listener, ErrorCodes.BILLING_ERROR, "Failed to begin querying inventory");
                }
            }

            @Override
            public void onError(final int responseCode, final String errorCode, final byte[] errorResponse) {
                // A failed setup check releases the flow and forwards the raw error unchanged.
                releaseFlow();
                if (listener != null) {
                    listener.onError(responseCode, errorCode, errorResponse);
                }
            }

            @Override
            public int getCallId() {
                return listener != null ? listener.getCallId() : 0;
            }
        });
    }
}
