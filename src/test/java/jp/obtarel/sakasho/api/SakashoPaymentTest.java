/*
 * Drives the payment, platform payment and payment transaction calls inside a Robolectric-run
 * game. Each test gets a fresh game, a recorded server and a stub store with a product catalogue.
 * Purchases need a fixed order: the SDK asks for the purchasing activity, the test picks that
 * intent up and builds the activity, and only then does the result arrive. Stub purchases and
 * server routes set before the call decide whether the flow is paid, pending, canceled or failing.
 * The tests then check the error codes, the requests recorded by the server stub, and which
 * purchases the store still holds as owned.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import jp.obtarel.sakasho.api.SakashoPayment.CurrencyId;
import jp.obtarel.sakasho.app.SakashoAdUnityPlayerNativeActivity;
import jp.obtarel.sakasho.app.SakashoIabPurchasingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServerStub;
import stubs.server.GameServerStub.Answer;
import stubs.server.GameStart;
import stubs.server.GameStart.Result;

@RunWith(RobolectricTestRunner.class)
public class SakashoPaymentTest {

    /**
     * Replaced in every setUp and stopped in tearDown. Its server field records requests and
     * answers routed paths.
     */
    private GameStart game;

    /**
     * Each test starts with in-app products 1 and 3 and subscription 2 in the catalogue. Tests
     * that need a different store call setCatalogue again.
     */
    @Before
    public void setUp() throws Exception {
        game = GameStart.launch(SakashoAdUnityPlayerNativeActivity.class);
        assertTrue(game.initialize());
        BillingClient.setCatalogue(product(1), subscription(2), product(3));
    }

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * The catalogue has products 1 and 3 as in-app entries and 2 as a subscription. Two products
     * are expected, and the second is completed from product_3's store entry. product(3) gives 120
     * × 3 = 360 as the price and 120000000 × 3 = 360000000 micros.
     */
    @Test
    public void inAppProductsAreCompletedFromTheStoreAndUnknownOnesDropped() throws Exception {
        Result result = new Result();
        SakashoPayment.getProducts(new SakashoProductCriteria(CurrencyId.IN_APP), 1, 3, result, result);
        assertTrue(result.await());
        JSONArray products = new JSONObject(result.success).getJSONArray("products");
        assertEquals(2, products.length());
        assertEquals("product_3", products.getJSONObject(1).getString("platform_product_id"));
        assertEquals("Gems 3", products.getJSONObject(1).getString("name"));
        assertEquals(360, products.getJSONObject(1).getInt("price"));
        assertEquals(360000000L, products.getJSONObject(1).getLong("price_amount_micros"));
        // The IN_APP currency goes to the server as currency_id "3".
        assertEquals("3", game.server.lastRequest("/v2/payment/products").query.get("currency_id"));

        Result detail = new Result();
        // With a numeric currency, the master group name and product type reach the query, along
        // with with_item_set_detail set to "true".
        SakashoPayment.getProductsWithItemSetDetail(new SakashoProductCriteria(100).setProductType(3)
                .setMasterGroupName("spring sale"), 2, 5, detail, detail);
        assertTrue(detail.await());
        JSONObject query = new JSONObject(detail.success).getJSONObject("query");
        assertEquals("spring sale", query.getString("master_group_name"));
        assertEquals("true", query.getString("with_item_set_detail"));
        assertEquals("100", query.getString("currency_id"));
    }

    /**
     * Each criteria case fails before any request, so no products request is recorded at all.
     */
    @Test
    public void productCriteriaChecksReportErrors() {
        assertError("invalid_argument", onProducts(null));
        assertError("invalid_argument", onProducts(new SakashoProductCriteria()));
        // Currency 3 alone is refused as not_allowed, while the null and empty criteria give
        // invalid_argument.
        assertError("not_allowed", onProducts(new SakashoProductCriteria(3)));
        assertError("invalid_argument", onProducts(new SakashoProductCriteria(100).setMasterGroupName("x")));
        assertError("invalid_argument", onProducts(new SakashoProductCriteria(100).setProductType(3)));
        assertError("invalid_argument", onProducts(new SakashoProductCriteria(100).setProductType(4)));
        assertNull(game.server.lastRequest("/v2/payment/products"));
    }

    /**
     * The purchase set before the restart gives nothing: with no catalogue in the new store the
     * first try fails as billing_error. After the catalogue is set, the purchasing screen finds no
     * purchase and cancels.
     */
    @Test
    public void unpaidInAppPurchaseIsCanceledAndTheServerTold() throws Exception {
        // A purchase set before the game starts again reaches no flow: each start has a new store.
        BillingClient.setPurchase(purchase(1, 0));
        tearDown();
        game = GameStart.launch(SakashoAdUnityPlayerNativeActivity.class);
        assertTrue(game.initialize());
        Result unsold = new Result();
        SakashoPayment.purchase(CurrencyId.IN_APP, 1, 1, unsold, unsold);
        assertTrue(unsold.await());
        assertError("billing_error", unsold);

        BillingClient.setCatalogue(product(1));
        Result result = purchaseInApp(1);
        assertError("purchase_canceled", result);
        GameServerStub.Recorded cancel = game.server.lastRequest("/v2/payment/transaction/");
        // The cancel is sent as a PUT on the opened transaction tx-1-1 with action 0 in its body.
        assertEquals("PUT /v2/payment/transaction/tx-1-1", cancel.method + " " + cancel.path);
        assertEquals(0, new JSONObject(cancel.body).getInt("action"));
    }

    /**
     * Purchase state 0 is the one these tests treat as paid. Its close is a POST that carries the
     * store's original JSON as the receipt.
     */
    @Test
    public void paidInAppPurchaseClosesTheTransactionAndConsumes() throws Exception {
        BillingClient.setPurchase(purchase(1, 0));
        Result result = purchaseInApp(1);
        JSONObject answer = new JSONObject(result.success);
        assertEquals("POST", answer.getString("method"));
        JSONObject iab = answer.getJSONObject("body").getJSONObject("iab");
        assertEquals(purchase(1, 0).getOriginalJson(), iab.getString("receipt"));
        // platform_price is product(1)'s price, 120. The owned list is empty afterward because the
        // purchase was consumed.
        assertEquals(120, iab.getInt("platform_price"));
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }

    @Test
    public void inAppPurchaseRefusals() throws Exception {
        // Only a quantity of 1 is accepted for in-app purchases, so 2 is invalid_argument.
        Result quantity = new Result();
        SakashoPayment.purchase(CurrencyId.IN_APP, 1, 2, quantity, quantity);
        assertTrue(quantity.await());
        assertError("invalid_argument", quantity);

        Result unknown = new Result();
        // Product 2 is a subscription in the catalogue and fails as billing_error.
        SakashoPayment.purchase(CurrencyId.IN_APP, 2, 1, unknown, unknown);
        assertTrue(unknown.await());
        assertError("billing_error", unknown);

        // Purchase state 4 is what these tests pair with purchase_pending. While that purchase is
        // outstanding, a new purchase of the same product gets pending_purchase_exists. None of
        // these refusals opens or closes a transaction on the server.
        BillingClient.setPurchase(purchase(1, 4));
        assertError("purchase_pending", purchaseInApp(1));
        Result again = new Result();
        SakashoPayment.purchase(CurrencyId.IN_APP, 1, 1, again, again);
        assertTrue(again.await());
        assertError("pending_purchase_exists", again);
        assertNull(game.server.lastRequest("/v2/payment/transaction/"));
    }

    @Test
    public void virtualCurrencyPurchaseAndSave() throws Exception {
        Result bought = new Result();
        // Currency 100 is bought without the store. The call posts to /v2/virtual_currency, and
        // the server echo shows quantity 3.
        SakashoPayment.purchase(100, 7, 3, bought, bought);
        assertTrue(bought.await());
        JSONObject echo = new JSONObject(bought.success);
        assertEquals("/v2/virtual_currency", echo.getString("path"));
        assertEquals(3, echo.getJSONObject("body").getInt("quantity"));

        Result saved = new Result();
        // The names are joined with commas and spaces are encoded as "+": "a b" and "c" give
        // a+b,c. With the flag false the save goes as PATCH, and the saved data is sent as parsed
        // JSON.
        SakashoPayment.purchaseAndSave(100, 7, 1, new String[] { "a b", "c" }, "{\"level\":2}", false, saved, saved);
        assertTrue(saved.await());
        echo = new JSONObject(saved.success);
        assertEquals("PATCH", echo.getString("method"));
        assertEquals("/v2/virtual_currency/a+b,c", echo.getString("path"));
        assertEquals(2, echo.getJSONObject("body").getJSONObject("player_saved_data").getInt("level"));

        // Text that is not JSON gives invalid_saved_data. Currency 2 gives invalid_argument, and
        // MOBACOIN gives not_allowed.
        assertError("invalid_saved_data", purchaseAndSave(100, "not json"));
        assertError("invalid_argument", purchaseAndSave(2, "{}"));
        Result mobacoin = new Result();
        SakashoPayment.purchase(CurrencyId.MOBACOIN, 7, 1, mobacoin, mobacoin);
        assertTrue(mobacoin.await());
        assertError("not_allowed", mobacoin);
    }

    /**
     * A 500 from the close leaves no success answer. An extra owned purchase of product 3 is
     * added, so the store holds two purchases when the status is read.
     */
    @Test
    public void purchasingStatusAndRecoveryCloseWhatWasLeft() throws Exception {
        // The close fails: the transaction stays saved and the purchase owned.
        game.server.route("/v2/payment/transaction/", r -> Answer.json(500, new JSONObject().put("error_code", "boom")));
        BillingClient.setPurchase(purchase(1, 0));
        assertNull(purchaseInApp(1).success);
        BillingClient.addOwnedPurchase(purchase(3, 0));

        Result status = new Result();
        SakashoPayment.getPurchasingStatus(status, status);
        assertTrue(status.await());
        JSONObject json = new JSONObject(status.success);
        // The status reports the aborted transaction and lists product 1 as recoverable. Both
        // purchases are still owned because nothing was consumed yet.
        assertTrue(json.getBoolean("aborted_transaction_exists"));
        assertEquals(1, json.getJSONArray("recoverable_products").getJSONObject(0).getInt("product_id"));
        assertEquals(2, BillingClient.getOwnedPurchases().size());

        // Once the server echoes requests, recover closes the saved transaction with recovery true
        // in its body and reports no errors. The store ends with no owned purchases.
        game.server.route("/v2/payment/transaction/", r -> Answer.json(200, r.echo()));
        Result recovered = new Result();
        SakashoPayment.recover(recovered, recovered);
        assertTrue(recovered.await());
        json = new JSONObject(recovered.success);
        JSONObject response = json.getJSONArray("success").getJSONObject(0).getJSONObject("response");
        assertTrue(response.getJSONObject("body").getBoolean("recovery"));
        assertEquals(0, json.getJSONArray("error").length());
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
        // After settle, calls is still 1, so recover answered only once.
        settle();
        assertEquals(1, recovered.calls);
    }

    @Test
    public void lotBoxes() throws Exception {
        Result master = new Result();
        SakashoPayment.getLotBoxMaster(4, 2, master, master);
        assertTrue(master.await());
        assertEquals("/v1/payment/lot_products/4/box_master", new JSONObject(master.success).getString("path"));
        assertEquals("2", game.server.lastRequest("/v1/payment/lot_products/4/box_master").query.get("round"));

        Result box = new Result();
        SakashoPayment.getLotBoxForPlayer(4, box, box);
        assertTrue(box.await());
        assertEquals("/v1/payment/lot_products/4/player_box", new JSONObject(box.success).getString("path"));

        Result upgrade = new Result();
        SakashoPayment.upgradeLotBoxForPlayer(4, upgrade, upgrade);
        assertTrue(upgrade.await());
        assertEquals("PUT", new JSONObject(upgrade.success).getString("method"));
        assertEquals("/v1/payment/lot_products/4/player_box/upgrade", new JSONObject(upgrade.success).getString("path"));
    }

    @Test
    public void balancesCountsAndHistory() throws Exception {
        int[] ids = { 100, 101 };
        assertPath("/v2/virtual_currency/balances/100,101", (s, e) -> SakashoPayment.getRemainingForCurrencyIds(ids, s, e));
        assertPath("/v2/virtual_currency/balances_with_expired_at/100,101",
                (s, e) -> SakashoPayment.getVirtualCurrencyBalancesWithExpiredAt(ids, s, e));
        assertPath("/v2/payment/products_bought_quantity_by_group/100,101",
                (s, e) -> SakashoPayment.getGroupedProductBoughtCount(ids, s, e));
        assertPath("/v2/payment/bought_quantity/100,101", (s, e) -> SakashoPayment.getBoughtQuantity(ids, s, e));
        assertPath("/v2/payment/sakasho_transaction_state/100,101", (s, e) -> SakashoPayment.getTransactionState(ids, s, e));
        assertPath("/v2/payment", (s, e) -> SakashoPayment.getPayments("2024-01", s, e));
        // getPayments puts its argument in the cursor query value.
        assertEquals("2024-01", game.server.lastRequest("/v2/payment").query.get("cursor"));

        Result empty = new Result();
        // A null id array is refused as invalid_argument.
        SakashoPayment.getRemainingForCurrencyIds(null, empty, empty);
        assertTrue(empty.await());
        assertError("invalid_argument", empty);
    }

    /**
     * All four transaction calls answer not_supported, and the server stub records no request at
     * all.
     */
    @Test
    public void paymentTransactionCallsAreNotSupported() {
        Result[] results = { new Result(), new Result(), new Result(), new Result() };
        SakashoPaymentTransaction.cancelTransaction("t", results[0], results[0]);
        SakashoPaymentTransaction.closeTransaction("t", "r", 0, "k", results[1], results[1]);
        SakashoPaymentTransaction.getUnclosedTransactions("k", results[2], results[2]);
        SakashoPaymentTransaction.openTransaction(1, 1, 0, "k", results[3], results[3]);
        for (Result result : results) {
            assertTrue(result.await());
            assertError("not_supported", result);
        }
        assertTrue(game.server.requests().isEmpty());
    }

    /**
     * Here the catalogue is product 1 and subscription 2. Unlike SakashoPayment.getProducts, both
     * are returned. The subscription's description and 500000000 micros come from its pricing
     * phase.
     */
    @Test
    public void platformProductsAreCompletedFromTheStoreAndUnknownOnesDropped() throws Exception {
        BillingClient.setCatalogue(product(1), subscription(2));
        createPlayer();
        Result result = new Result();
        SakashoPlatformPayment.getProducts("inapp", result, result);
        assertTrue(result.await());
        JSONArray products = new JSONObject(result.success).getJSONArray("platform_products");
        assertEquals(2, products.length());
        assertEquals("¥120", products.getJSONObject(0).getString("formatted_price"));
        assertEquals(120, products.getJSONObject(0).getInt("price"));
        assertEquals("monthly pass 2", products.getJSONObject(1).getString("description"));
        assertEquals(500000000L, products.getJSONObject(1).getLong("price_amount_micros"));
        // createPlayer is what sent the POST to /v1/token/device.
        assertEquals("POST", game.server.lastRequest("/v1/token/device").method);
    }

    /**
     * With no purchase set, the screen cancels. settle lets any second callback arrive, and calls
     * staying 1 shows the cancel was reported once. No inventories request is sent.
     */
    @Test
    public void unpaidPlatformPurchaseReportsTheCancelOnce() throws Exception {
        createPlayer();
        Result result = platformPurchase("product_1");
        assertError("purchase_canceled", result);
        settle();
        assertEquals(1, result.calls);
        assertNull(game.server.lastRequest("/v1/platform_payment/google/inventories"));
    }

    @Test
    public void paidPlatformPurchaseGivesTheReceiptToTheServerAndConsumes() throws Exception {
        // Purchase state 0 with signature "signature-1". The server gets the original JSON, the
        // signature and product 1's 120000000 micros, and the purchase is consumed afterward.
        createPlayer();
        BillingClient.setPurchase(purchase(1, 0));
        JSONObject answer = new JSONObject(platformPurchase("product_1").success);
        assertFalse(answer.getBoolean("exist_uncompleted_transactions"));
        assertFalse(answer.getBoolean("already_given_inventory"));
        JSONObject body = answer.getJSONObject("body");
        assertEquals(purchase(1, 0).getOriginalJson(), body.getString("receipt"));
        assertEquals("signature-1", body.getString("signature"));
        assertEquals(120000000L, body.getLong("price_amount_micros"));
        assertTrue(BillingClient.getOwnedPurchases().isEmpty());
    }

    /**
     * The first purchase's screen is requested but not built yet, so that purchase is still
     * running. A second call in that window gets purchase_already_running. Building the screen
     * then ends the first purchase as canceled.
     */
    @Test
    public void platformPurchaseRefusals() throws Exception {
        createPlayer();
        Result first = new Result();
        SakashoPlatformPayment.purchase("product_1", first, first);
        Intent screen = requestedActivity();
        Result second = new Result();
        SakashoPlatformPayment.purchase("product_1", second, second);
        assertTrue(second.await());
        assertError("purchase_already_running", second);
        start(screen);
        assertTrue(first.await());
        assertError("purchase_canceled", first);

        // product_9 is not in the catalogue and fails as purchase_failed. product_2 is a
        // subscription and gets unsupported_product_type.
        for (String[] refusal : new String[][] { { "product_9", "purchase_failed" }, { "product_2", "unsupported_product_type" } }) {
            Result result = new Result();
            SakashoPlatformPayment.purchase(refusal[0], result, result);
            assertTrue(result.await());
            assertError(refusal[1], result);
        }
        // Purchase state 4 gives purchase_pending, and none of these refusals reaches the
        // inventories endpoint.
        BillingClient.setPurchase(purchase(1, 4));
        assertError("purchase_pending", platformPurchase("product_1"));
        assertNull(game.server.lastRequest("/v1/platform_payment/google/inventories"));
    }

    /**
     * Four owned purchases: 1 succeeds, 5 answers 404, 6 answers 409 already_acknowledged, and 7
     * is pending in state 4. The route picks its answer from the product id inside the posted
     * receipt.
     */
    @Test
    public void platformRecoveryGivesOwnedPurchasesToTheServer() throws Exception {
        BillingClient.setCatalogue(product(1), product(5), product(6), product(7));
        BillingClient.addOwnedPurchase(purchase(1, 0));
        BillingClient.addOwnedPurchase(purchase(5, 0));
        BillingClient.addOwnedPurchase(purchase(6, 0));
        BillingClient.addOwnedPurchase(purchase(7, 4));
        game.server.route("/v1/platform_payment/google/inventories", r -> {
            String receipt = new JSONObject(r.body).getString("receipt");
            return receipt.contains("product_5") ? Answer.json(404, new JSONObject().put("error_code", "resource_not_found"))
                    : receipt.contains("product_6") ? Answer.json(409, new JSONObject().put("error_code", "already_acknowledged"))
                    : Answer.json(200, new JSONObject().put("already_given_inventory", false).put("inventories", new JSONArray())
                            .put("balances", new JSONArray().put(new JSONObject().put("client_virtual_currency_id", "100"))));
        });
        createPlayer();
        Result result = new Result();
        SakashoPlatformPayment.recover(result, result);
        // Waits on the success field itself rather than on the result's await.
        assertTrue(GameStart.await(() -> result.success != null));
        JSONObject json = new JSONObject(result.success);
        assertEquals(1, json.getJSONArray("recovered_inventories").length());
        assertEquals("100", json.getJSONArray("balances").getJSONObject(0).getString("client_virtual_currency_id"));
        assertFalse(json.getBoolean("exist_uncompleted_transactions"));
        // Three inventories requests, one each for 1, 5 and 6. The pending purchase 7 is never
        // sent. Only product 1 counts as a recovered inventory, and its balances are passed
        // through.
        assertEquals(3, game.server.requests().stream().filter(r -> r.path.endsWith("/inventories")).count());
        // Purchases 1 and 6 were consumed. The 404 and the pending purchase remain owned.
        assertEquals(2, BillingClient.getOwnedPurchases().size()); // not found (5) and pending (7) stay
    }

    @Test
    public void platformHistoryCountsAndSubscriptions() throws Exception {
        assertPath("/v1/platform_payment/payment_histories", (s, e) -> SakashoPlatformPayment.getPaymentHistories(2024, 5, s, e));
        // The space in "gem 100" is encoded as "+" in the path.
        assertPath("/v1/platform_payment/purchased_count/gem+100", (s, e) -> SakashoPlatformPayment.getPurchaseCount("gem 100", s, e));
        // Method references fit Call because these calls take only the two callbacks.
        assertPath("/v1/platform_payment/google/subscription_statuses", SakashoPlatformPayment::getSubscriptionStatuses);
        assertPath("/v1/platform_payment/google/subscription_continuation_bonus",
                SakashoPlatformPayment::claimSubscriptionContinuationBonus);
        assertEquals("POST", game.server.lastRequest("/v1/platform_payment/google/subscription_continuation_bonus").method);

        Result empty = new Result();
        // An empty product id is refused as invalid_parameter.
        SakashoPlatformPayment.getPurchaseCount("", empty, empty);
        assertTrue(empty.await());
        assertError("invalid_parameter", empty);
    }

    /**
     * Lets assertPath run any call shape by having a lambda supply its arguments and pass the two
     * callbacks through.
     */
    private interface Call {
        void call(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError);
    }

    /**
     * Expects the stub to echo the request, so the answer's "path" is the path the call used.
     * Using result.toString() as the failure message shows the error when the call did not
     * succeed.
     */
    private void assertPath(String path, Call call) throws Exception {
        Result result = new Result();
        call.call(result, result);
        assertTrue(result.await());
        assertTrue(result.toString(), result.success != null);
        assertEquals(path, new JSONObject(result.success).getString("path"));
    }

    /**
     * A refusal must give no success at all, not only an error with the expected code.
     */
    private static void assertError(String errorCode, Result result) {
        assertNull(result.success);
        assertEquals(errorCode, result.error.getErrorCode());
    }

    /**
     * Waits for the answer, so the assertion in productCriteriaChecksReportErrors sees the final
     * state of the call.
     */
    private static Result onProducts(SakashoProductCriteria criteria) {
        Result result = new Result();
        SakashoPayment.getProducts(criteria, 1, 3, result, result);
        assertTrue(result.await());
        return result;
    }

    /**
     * Uses product 7, quantity 1 and the single name "a" with the overload that takes no save
     * flag, so only the currency and data vary.
     */
    private static Result purchaseAndSave(int currencyId, String data) {
        Result result = new Result();
        SakashoPayment.purchaseAndSave(currencyId, 7, 1, new String[] { "a" }, data, result, result);
        assertTrue(result.await());
        return result;
    }

    /**
     * The call first asks for the purchasing activity. Building it with start is what lets the
     * purchase finish, so result.await comes after start.
     */
    private static Result purchaseInApp(int productId) throws Exception {
        Result result = new Result();
        SakashoPayment.purchase(CurrencyId.IN_APP, productId, 1, result, result);
        start(requestedActivity());
        assertTrue(result.await());
        return result;
    }

    /**
     * Uses the same order as purchaseInApp: call, build the requested screen, then wait.
     */
    private static Result platformPurchase(String productId) throws Exception {
        Result result = new Result();
        SakashoPlatformPayment.purchase(productId, result, result);
        start(requestedActivity());
        assertTrue(result.await());
        return result;
    }

    /** Android's part: the activity that the SDK asked to start (the purchasing screen). */
    private static Intent requestedActivity() {
        // A one-element array carries the intent out of the lambda, which cannot assign a local.
        // The poll ends once the application shadow reports a started activity.
        Intent[] started = new Intent[1];
        assertTrue(GameStart.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null));
        return started[0];
    }

    /**
     * Builds the activity class named by the intent and runs setup on it, which drives the
     * purchasing screen. asSubclass fails if that class is not an Activity.
     */
    private static void start(Intent intent) throws Exception {
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup();
    }

    private static void createPlayer() {
        Result player = new Result();
        SakashoUserToken.createPlayer(player, player);
        assertTrue(player.await());
    }

    /** Lets late answers arrive: a second callback would show here. */
    private static void settle() throws InterruptedException {
        // The 300 ms sleep lets background work finish, and idling the main looper then delivers
        // any callbacks it posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an in-app entry whose price grows with the id. product(2) would be ¥240 and 240000000
     * micros.
     */
    private static ProductDetails product(int id) throws Exception {
        return new ProductDetails(new JSONObject().put("productId", "product_" + id).put("type", "inapp")
                .put("title", "Gems " + id).put("description", id + "00 gems")
                .put("oneTimePurchaseOfferDetails", new JSONObject().put("formattedPrice", "¥" + (120 * id))
                        .put("priceAmountMicros", 120000000L * id).put("priceCurrencyCode", "JPY"))
                .toString());
    }

    /**
     * Every subscription has one offer whose single pricing phase is ¥500, 500000000 micros,
     * recurring indefinitely.
     */
    private static ProductDetails subscription(int id) throws Exception {
        return new ProductDetails(new JSONObject().put("productId", "product_" + id).put("type", "subs")
                .put("title", "Pass " + id).put("description", "monthly pass " + id)
                .put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("offerIdToken", "offer-" + id)
                        .put("pricingPhases", new JSONArray().put(new JSONObject().put("formattedPrice", "¥500")
                                .put("priceAmountMicros", 500000000L).put("priceCurrencyCode", "JPY")
                                .put("recurrenceMode", ProductDetails.RecurrenceMode.INFINITE_RECURRING)))))
                .toString());
    }

    /**
     * The purchase token is token-<id> and the signature signature-<id>. The product id goes into
     * the original JSON, which the tests compare with the receipt sent to the server.
     */
    private static Purchase purchase(int id, int purchaseState) throws Exception {
        return new Purchase(new JSONObject().put("productId", "product_" + id).put("purchaseToken", "token-" + id)
                .put("purchaseState", purchaseState).toString(), "signature-" + id);
    }
}
