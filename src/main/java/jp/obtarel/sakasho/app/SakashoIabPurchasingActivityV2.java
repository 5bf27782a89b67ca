/*
 * An activity that registers itself as the purchase controller's purchasingActivity during
 * creation and immediately calls the controller's finish(true), leaving the rest of the flow to
 * the controller.
 */
package jp.obtarel.sakasho.app;

import android.app.Activity;
import android.os.Bundle;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.SakashoPurchaseController;

public class SakashoIabPurchasingActivityV2 extends Activity {
	private static final String TAG = SakashoIabPurchasingActivityV2.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SakashoSystem.isLogEnabled();
		super.onCreate(savedInstanceState);
		SakashoPurchaseController pc = SakashoPurchaseController.getInstance();
		pc.purchasingActivity = this;
		pc.finish(true);
	}
}
