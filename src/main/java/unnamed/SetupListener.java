/*
 * Receives the billing client's setup result for PaymentFacade. An OK response code sets the
 * owner's setupComplete and answers the callback with status 200 and an empty body. Any other code
 * reports SETUP_FAILED with the result's text.
 */
package unnamed;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;

import jp.obtarel.sakasho.core.SakashoSystem;

final class SetupListener implements BillingWrapper.SetupCallback {
    final
    PaymentFacade owner;

    final
    ResponseCallback callback;

    SetupListener(final PaymentFacade owner, final ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSetupFinished(final BillingResult result) {
        SakashoSystem.isLogEnabled();

        if (result.getResponseCode() == BillingResponseCode.OK) {
            owner.setupComplete = true;

            // The null check applies only on success. On failure the callback is passed to
            // ErrorNotifier as it is.
            if (callback != null) {
                callback.onResponse(200, new HttpHeaderPair[0], StringUtil.EMPTY_BYTES);
            }
        } else {
            SakashoSystem.isLogEnabled();
            new StringBuilder("Problem setting up in-app billing: ").append(result);

            ErrorNotifier.notifyError(callback, ErrorCodes.SETUP_FAILED,
                    "Failed to setup SakashoBillingHelper: " + result);
        }
    }
}
