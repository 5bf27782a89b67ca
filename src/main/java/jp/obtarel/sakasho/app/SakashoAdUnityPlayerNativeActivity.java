package jp.obtarel.sakasho.app;

import android.content.Intent;

public class SakashoAdUnityPlayerNativeActivity extends UnityPlayerActivity {
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// getIntent() would otherwise keep returning the launch intent; storing the new one lets
		// later reads see the latest deep link or callback.
		this.setIntent(intent);
	}
}
