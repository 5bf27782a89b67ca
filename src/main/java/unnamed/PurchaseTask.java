/*
 * Settles one leftover purchase or transaction record, and links with other tasks into a chain
 * that reports all results together. run works out which record belongs to the purchase, then
 * closes or updates it through PurchaseManager, consumes the purchase directly, or gives up, and
 * passes the outcome to finish. finish stores the outcome in completed and posts the previous task
 * to SakashoSystem; at the head of the chain, it hands the whole chain to the callback instead.
 * With localOnly set, no server request is made, and the outcome is decided from the data at hand.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PaymentApi.Callback;
import unnamed.PaymentApi.ResultCallback;
import unnamed.PaymentApi.Transaction;

class PurchaseTask implements Runnable
{
  static final String       TAG = PurchaseTask.class.getSimpleName();
  private PaymentApi        manager;
  private boolean           localOnly;
  /**
   * Transaction record being settled. run may fill it in from the purchase's developer payload.
   */
  Transaction               record;
  private Purchase          purchase;
  private ChainCallback     callback;
  private PurchaseTask      previous;
  private PurchaseTask      next;
  // Result information
  boolean                   completed;
  String                    errorMessage;
  String                    resultJson;

  interface ChainCallback
  {
    void onChainDone(List<PurchaseTask> chain);
  }

  /**
   * Passing previous links the new task behind it in both directions, so tasks built in the order
   * A, B, C form the chain A-B-C with A at its head.
   */
  PurchaseTask(PaymentApi manager, boolean localOnly, Transaction transaction, Purchase purchase,
      ChainCallback callback, PurchaseTask previous) {
    this.manager = manager;
    this.localOnly = localOnly;
    this.record = transaction;
    this.purchase = purchase;
    this.callback = callback;
    this.previous = previous;
    if (previous != null) {
      previous.next = this;
    }
  }

  @Override
  public void run()
  {
    new StringBuilder("Process IncompletedTransaction(transaction=").append(record)
        .append(", purchase=").append(purchase).append(")");
    // Try to restore the transaction info from the purchase's developer payload.
    if (record == null && purchase != null) {
      record = Transaction.decode(purchase.getDeveloperPayload());
      // The payment type is consulted only online. In local mode record stays null, and the task
      // ends in the failure branch below.
      if (record == null) {
        if (!localOnly) {
          // No payload found in purchase; decide by the payment type.
          SakashoSystem.isLogEnabled();
          new StringBuilder("SakashoSystem.getPaymentType() ").append(SakashoSystem.getPaymentType());
          switch (SakashoSystem.getPaymentType()) {
          case V1:
            // v1 payment: consume directly.
            consumeDirectly();
            return;
          // V2 and other payment types leave record null, which leads to the failure branch at the
          // end of run.
          case V2:
            SakashoSystem.isLogEnabled();
            break;
          case Mixed:
            // Mixed: ask the server for the product's payment version.
            String path = "/v1/platform_payment/product_payment_version/" + purchase.getSkus().get(0);
            // The query names the purchase's first SKU, and the reply's payment_version decides
            // between consuming and failing. A reply that can't be parsed, or a request error,
            // ends the task with failure.
            SakashoRequest request = new SakashoRequest();
            request.apiPath = path;
            request.httpMethod = 0;
            request.send(new CookedResponseDelegate(new ResponseCallback()
            {
              @Override
              public void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] body)
              {
                try {
                  JSONObject json = new JSONObject(StringUtil.bytesToString(body));
                  String paymentVersion = json.getString("payment_version");
                  SakashoSystem.isLogEnabled();
                  new StringBuilder("paymentVersion: ").append(paymentVersion);
                  switch (paymentVersion) {
                  case "payment_v1":
                    consumeDirectly();
                    break;
                  case "payment_v2":
                  {
                    // Nothing is consumed for v2 without a transaction payload.
                    SakashoSystem.isLogEnabled();
                    finish(false);
                    break;
                  }
                  }
                }
                catch (JSONException e) {
                  SakashoSystem.isLogEnabled();
                  new StringBuilder("JSONException e:").append(e);
                  finish(false);
                }
              }
              @Override
              public void onError(int statusCode, String message, byte[] body)
              {
                SakashoSystem.isLogEnabled();
                new StringBuilder("Sakasho request onError. errorCode: ").append(message)
                    .append(", this: ").append(this);
                finish(false);
              }
              @Override
              public int getCallId()
              {
                return 0;
              }
            }));
            return;
          default:
            break;
          }
        }
      }
      else {
        new StringBuilder("Restored Sakasho's transaction information from developer payload: ").append(record);
      }
    }

    // From here record is known. A null purchase means only the record remains, so it is updated
    // on the server or, in local mode, counted as done.
    if (record != null) {
      if (purchase == null) {
        // Case: Sakasho's transaction found but purchase data not found.
        if (localOnly) {
          finish(true);
        }
        else {
          // Update Sakasho's transaction information with its own API.
          PurchaseManager.updateTransaction(
              manager,
              record.transactionKey,
              record.transactionId,
              record.recoveryAction,
              new ResultCallback() {
                @Override
                public void onResult(boolean success)
                {
                  finish(success);
                }
              });
        }
      }
      else {
        // Case: Sakasho's transaction AND purchase data found.
        if (localOnly) {
          resultJson = "{}";
          finish(true);
        }
        else {
          // Try to close Sakasho's transaction
          PurchaseManager.closeTransaction(
              manager,
              record.transactionKey,
              record.transactionId,
              record.platformPrice,
              record.platformPriceAmountMicros,
              record.platformCurrencyCode,
              purchase,
              true,
              new ResponseCallback()
          {
            @Override
            public void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] body)
            {
              resultJson = StringUtil.bytesToString(body);
              finish(true);
            }
            @Override
            public void onError(int statusCode, String message, byte[] body)
            {
              String detailMessage = ErrorMessageBuilder.build(message, body);
              // A duplicate error from closing still counts as success and leaves resultJson and
              // errorMessage unset.
              if (PurchaseManager.isDuplicateError(detailMessage)) {
                finish(true);
              }
              else {
                errorMessage = detailMessage;
                finish(false);
              }
            }
            @Override
            public int getCallId()
            {
              return 0;
            }
          });
        }
      }
    }
    else {
      // Case: Sakasho's transaction information not found.
      SakashoSystem.isLogEnabled();
      finish(false);
    }
  }

  /**
   * Consumes the purchase through PurchaseManager and reports success once onDone is called; no
   * failure outcome is produced here.
   */
  final void consumeDirectly()
  {
    SakashoSystem.isLogEnabled();
    PurchaseManager.consumePurchase(
        manager, purchase, new Callback()
    {
      @Override
      public void onDone()
      {
        finish(true);
      }
    });
  }

  /**
   * Control moves backward along the chain. Each finishing task posts its previous task, and the
   * head gathers itself and every task reachable through next, then calls its own callback.
   * Started at C in the chain A-B-C, C then B then A run, and A's callback receives [A, B, C]; the
   * callbacks given to B and C are not called.
   */
  private void finish(boolean success)
  {
    completed = success;
    // Hand over to the previous task; the first task reports the whole chain.
    if (previous != null) {
      SakashoSystem.post(previous);
    }
    else {
      List<PurchaseTask> chain = new ArrayList<>();
      for (PurchaseTask p = this; p != null; p = p.next) {
        chain.add(p);
      }
      callback.onChainDone(chain);
    }
  }

  /**
   * Returns the purchase's first SKU, or null when the task has no purchase.
   */
  public final String getSku()
  {
    if (purchase != null) {
      return purchase.getSkus().get(0);
    }
    return null;
  }
}
