/*
 * Hosts a purchase flow driven by PurchaseManager. onCreate asks PurchaseManager to start
 * recovery; if that succeeds, PurchaseManager continues the flow with this activity, otherwise the
 * activity closes at once. Results from started activities go to
 * PurchaseManager.handlePurchasingResult. The purchasingResultHandled flag records whether a
 * result was handled, and onDestroy checks it.
 */
package jp.obtarel.sakasho.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.PurchaseManager;

public class SakashoIabPurchasingActivity extends Activity {
	private static final String TAG = SakashoIabPurchasingActivity.class.getSimpleName();

	private volatile boolean purchasingResultHandled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SakashoSystem.isLogEnabled();
		super.onCreate(savedInstanceState);
		purchasingResultHandled = false;
		boolean started = PurchaseManager.tryStartRecovery();
		// When recovery cannot start, the flag is set so onDestroy treats the run as handled, and
		// the activity closes without entering the flow.
		if (!started) {
			SakashoSystem.isLogEnabled();
			purchasingResultHandled = true;
			finish();
			return;
		}
		PurchaseManager.continuePurchaseFlow(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SakashoSystem.isLogEnabled();
		new StringBuilder("onActivityResult(").append(requestCode).append(", ").append(resultCode).append(", ").append(data).append(")");
		// Marked before forwarding the result, so onDestroy skips its unhandled-result branch.
		purchasingResultHandled = true;
		PurchaseManager.handlePurchasingResult(requestCode, resultCode, data);
		SakashoSystem.isLogEnabled();
	    super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		SakashoSystem.isLogEnabled();
		if (!purchasingResultHandled) {
			SakashoSystem.isLogEnabled();
			PurchaseManager.isActive();
		}
		super.onDestroy();
	}
}
