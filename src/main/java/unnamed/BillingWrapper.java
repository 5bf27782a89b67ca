/*
 * Wraps a Play Billing client for one activity: it connects, looks up purchases and product
 * details, launches one-time and subscription purchase flows, consumes purchases and disconnects.
 * Queries and consumption are asynchronous, so each method returns only whether the request was
 * submitted and hands the result to the caller's callback or listener. Purchase results reach the
 * wrapper itself, as the client's listener, and are relayed through the single pendingCallback
 * field, so only one purchase flow can be open at a time. When a subscription replaces an older
 * one, the SubscriptionChangeType constants choose the proration mode. When a player id is set, a
 * SHA-256 hash of it is attached to each launched flow.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class BillingWrapper implements PurchasesUpdatedListener
{
  /**
   * Subscription change kinds as plain int constants 1 to 5. launchSubscriptionFlow maps each one
   * to a proration mode.
   */
  public static final class SubscriptionChangeType
  {
    public static final int UNSPECIFIED   = 1;
    public static final int UPGRADE       = 2;
    public static final int DOWNGRADE     = 3;
    public static final int CROSSGRADE    = 4;
    public static final int NEW           = 5;
    private static final int[] VALUES     = {UNSPECIFIED, UPGRADE, DOWNGRADE, CROSSGRADE, NEW};

    /**
     * Returns a copy, so a caller that changes the returned array leaves VALUES intact.
     */
    public static int[] values()
    {
      return VALUES.clone();
    }

    /**
     * Matching ignores case: "Upgrade" lowercases to "upgrade" and yields 2. Null and any
     * unrecognised text yield UNSPECIFIED (1). That includes "unspecified" itself, which reaches
     * the final return.
     */
    public static int fromString(String value)
    {
      if (value == null) {
        return UNSPECIFIED;
      }
      switch (value.toLowerCase()) {
      case "upgrade":
        return BillingWrapper.SubscriptionChangeType.UPGRADE;
      case "downgrade":
        return BillingWrapper.SubscriptionChangeType.DOWNGRADE;
      case "crossgrade":
        return BillingWrapper.SubscriptionChangeType.CROSSGRADE;
      case "new":
        return BillingWrapper.SubscriptionChangeType.NEW;
      }
      return BillingWrapper.SubscriptionChangeType.UNSPECIFIED;
    }

    protected SubscriptionChangeType()
    {
      // Do not instantiate
    }
  }

  static final String       TAG = BillingWrapper.class.getSimpleName();
  public BillingClient      billingClient;
  public boolean            connected = false;
  public boolean            isSetupComplete = false;
  /**
   * Callback of the flow now awaiting its update. Non-null marks a flow as active, and
   * onPurchasesUpdated clears it after forwarding the first update.
   */
  private PurchaseUpdateCallback
                            pendingCallback;

  public interface SetupCallback
  {
    void onSetupFinished(BillingResult result);
  }
  public interface ProductDetailsCallback
  {
    void onProductDetails(BillingResult result, Map<String, ProductDetails> detailMap);
  }
  public interface PurchaseUpdateCallback
  {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchased);
  }
  public interface PurchaseQueryCallback
  {
    void onPurchasesQueried(BillingResult result, String productType, List<Purchase> purchases);
  }

  /**
   * Registers this wrapper as the client's purchases-updated listener, so the results of every
   * launched flow arrive in onPurchasesUpdated. enablePendingPurchases lets purchases that are
   * still awaiting payment be reported.
   */
  public BillingWrapper(Activity activity)
  {
    billingClient = BillingClient
        .newBuilder(activity)
        .enablePendingPurchases()
        .setListener(this)
        .build();
  }

  /**
   * Starts the asynchronous connection, and the caller learns the setup outcome only through
   * callback. A later loss of connection is not passed on, and the connected and isSetupComplete
   * fields are not changed here.
   */
  public final void connect(SetupCallback callback)
  {
    billingClient.startConnection(new BillingClientStateListener()
    {
      @Override
      public void onBillingSetupFinished(BillingResult result)
      {
        callback.onSetupFinished(result);
      }
      @Override
      public void onBillingServiceDisconnected()
      {
        SakashoSystem.isLogEnabled();
      }
    });
  }

  @Override
  public void onPurchasesUpdated(BillingResult result, List<Purchase> purchased)
  {
    SakashoSystem.isLogEnabled();
    new StringBuilder("PurchaseUpdate received: ").append(result.getResponseCode());
    if (pendingCallback == null) {
      // Updates without a pending purchase flow are discarded.
      SakashoSystem.isLogEnabled();
      return;
    }
    // Clearing after forwarding reopens the isFlowActive gate, so the next launch call is
    // accepted. A second update for the same flow would then be discarded.
    pendingCallback.onPurchasesUpdated(result, purchased);
    pendingCallback = null;
  }

  /**
   * Returns true as soon as the asynchronous query is submitted. The purchases arrive later
   * through callback, together with the productType passed here, so one callback can serve several
   * types. False means building or submitting the query threw.
   */
  public final boolean queryPurchases(final String productType, final PurchaseQueryCallback callback)
  {
    try {
      QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
        .setProductType(productType)
        .build();
      billingClient.queryPurchasesAsync(params, new PurchasesResponseListener()
      {
        @Override
        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> products)
        {
          SakashoSystem.isLogEnabled();
          new StringBuilder("onQueryPurchasesFinished retult: ").append(products);
          callback.onPurchasesQueried(result, productType, products);
        }
      });
      return true;
    }
    catch (Throwable t) {
      SakashoSystem.isLogEnabled();
      return false;
    }
  }

  /**
   * Every id is requested with the same productType. Only the asynchronous call is inside the try,
   * so an exception while building the parameters propagates to the caller instead of yielding
   * false.
   */
  public final boolean queryProductDetails(
      ArrayList<String> list,
      final String productType,
      final ProductDetailsCallback callback)
  {
    ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of();

    ArrayList<QueryProductDetailsParams.Product> queryProductList = new ArrayList<>();
    for (String id : list) {
      queryProductList.add(QueryProductDetailsParams.Product.newBuilder()
          .setProductId(id)
          .setProductType(productType)
          .build());
    }

    productList = ImmutableList.copyOf(queryProductList);
    QueryProductDetailsParams queryProductDetailsParams =
      QueryProductDetailsParams.newBuilder()
        .setProductList(productList)
        .build();
    try {
      billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener()
      {
        @Override
        public void onProductDetailsResponse(BillingResult result, List<ProductDetails> products)
        {
          SakashoSystem.isLogEnabled();
          new StringBuilder("onQueryProductDetailsFinished retult: ").append(products);
          // Process the result.
          Map<String, ProductDetails> detailMap = new HashMap<>();
          // Details are keyed by product id. A null list gives an empty map, and if two entries
          // share an id the later one wins.
          if (products != null) {
            for (ProductDetails pd : products) {
              detailMap.put(pd.getProductId(), pd);
            }
          }
          callback.onProductDetails(result, detailMap);
        }
      });
      return true;
    }
    catch (Throwable t) {
      SakashoSystem.isLogEnabled();
      return false;
    }
  }

  /**
   * Returns false without launching while another flow awaits its update. The callback is stored
   * before launchBillingFlow because onPurchasesUpdated drops updates that arrive with no callback
   * pending. True only means the flow was started; the purchase outcome comes through callback.
   */
  public final boolean launchPurchaseFlow(Activity activity, ProductDetails pd, PurchaseUpdateCallback callback)
  {
    // Ignore request if there is uncompleted flow
    if (isFlowActive()) {
      return false;
    }
    pendingCallback = callback;

    ImmutableList<BillingFlowParams.ProductDetailsParams> productParams =
      ImmutableList.of(
        BillingFlowParams.ProductDetailsParams.newBuilder()
          .setProductDetails(pd)
          .build()
      );

    try {
      BillingFlowParams.Builder flowParamBuilder = BillingFlowParams.newBuilder()
          .setProductDetailsParamsList(productParams);
      attachObfuscatedAccountId(flowParamBuilder);
      billingClient.launchBillingFlow(activity, flowParamBuilder.build());
      return true;
    }
    catch (Throwable t) {
      SakashoSystem.isLogEnabled();
    }
    return false;
  }

  /**
   * Launches a subscription purchase, optionally replacing the subscription identified by
   * oldPurchaseToken. It has the same one-flow gate and callback handling as launchPurchaseFlow.
   */
  public final boolean launchSubscriptionFlow(Activity activity,
      ProductDetails pd,
      int changeType,
      String oldPurchaseToken,
      PurchaseUpdateCallback callback)
  {
    // Ignore request if there is uncompleted flow
    if (isFlowActive()) {
      return false;
    }
    pendingCallback = callback;

    // The first subscription offer is used. A product with no offers is sent with an empty offer
    // token.
    String offerToken = "";
    if (pd.getSubscriptionOfferDetails() != null &&
        pd.getSubscriptionOfferDetails().size() != 0)
    {
      offerToken = pd.getSubscriptionOfferDetails()
          .get(0)
          .getOfferToken();
    }

    // subscription
    ImmutableList<BillingFlowParams.ProductDetailsParams> productParams =
      ImmutableList.of(
          BillingFlowParams.ProductDetailsParams.newBuilder()
              .setProductDetails(pd)
              .setOfferToken(offerToken)
              .build());

    BillingFlowParams.Builder flowParamBuilder =
      BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(productParams);
    attachObfuscatedAccountId(flowParamBuilder);
    // Without an old token the flow buys a new subscription and no update parameters are set.
    if (oldPurchaseToken != null) {
      // subscription upgrade/downgrade
      // Proration mode: 2 charges the prorated price immediately, 4 is deferred, 0 is unspecified.
      int prorationMode = 4;
      // UPGRADE gives 2, DOWNGRADE and CROSSGRADE keep the default 4, and NEW, UNSPECIFIED or any
      // other value give 0.
      switch (changeType) {
      case SubscriptionChangeType.UPGRADE:
        prorationMode = 2;
        break;
      case SubscriptionChangeType.DOWNGRADE:
      case SubscriptionChangeType.CROSSGRADE:
        break;
      default:
        prorationMode = 0;
        break;
      }
      flowParamBuilder.setSubscriptionUpdateParams(
          BillingFlowParams.SubscriptionUpdateParams.newBuilder()
            .setReplaceProrationMode(prorationMode)
            .setOldPurchaseToken(oldPurchaseToken)
            .build());
    }

    try {
      billingClient.launchBillingFlow(activity, flowParamBuilder.build());
    }
    catch (Throwable t) {
      SakashoSystem.isLogEnabled();
      return false;
    }
    return true;
  }

  /**
   * True from the moment a launch method stores its callback until onPurchasesUpdated forwards an
   * update.
   */
  private boolean isFlowActive()
  {
    if (pendingCallback != null) {
      SakashoSystem.isLogEnabled();
    }
    return pendingCallback != null;
  }

  /**
   * Submits an asynchronous consume for the token, and listener receives the result. Returns false
   * only if submission throws.
   */
  public final boolean consumePurchase(String purchaseToken, ConsumeResponseListener listener)
  {
    ConsumeParams.Builder builder =
        ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken);
    try {
      billingClient.consumeAsync(builder.build(), listener);
    }
    catch (Throwable t) {
      SakashoSystem.isLogEnabled();
      return false;
    }
    return true;
  }

  /**
   * A player id of 0 attaches nothing. Otherwise the decimal text of the id, e.g. "42", is hashed
   * with SHA-256. The 32-byte digest is read as a non-negative BigInteger and printed as 64
   * lowercase hex digits; the zero padding keeps digests that start with zero bytes at full
   * length. If SHA-256 is unavailable, the id is left unset.
   */
  private static void attachObfuscatedAccountId(BillingFlowParams.Builder builder)
  {
    int playerId = SakashoRequest.getPlayerId();
    if (playerId == 0) {
      return;
    }
    MessageDigest digest;
    try {
      digest = MessageDigest.getInstance("SHA-256");
    }
    catch (NoSuchAlgorithmException e) {
      SakashoSystem.isLogEnabled();
      return;
    }
    digest.update(Integer.toString(playerId).getBytes());
    String hashPlayerId = String.format("%064x", new BigInteger(1, digest.digest()));
    SakashoSystem.isLogEnabled();
    new StringBuilder("hashed player_id: ").append(hashPlayerId);
    builder.setObfuscatedAccountId(hashPlayerId);
  }

  /**
   * Ends the connection only when the client reports ready, but drops the reference in every case.
   * This wrapper cannot be connected again afterwards.
   */
  public final void disconnect()
  {
    if (billingClient.isReady()) {
      billingClient.endConnection();
      SakashoSystem.isLogEnabled();
    }
    // Release reference
    billingClient = null;
  }
}
