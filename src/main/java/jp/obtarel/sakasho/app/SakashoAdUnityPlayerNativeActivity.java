/*
 * A Unity player activity that stores each newly delivered intent, so later getIntent calls return
 * that intent instead of the launch intent.
 */
package jp.obtarel.sakasho.app;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

public class SakashoAdUnityPlayerNativeActivity extends UnityPlayerActivity {
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		this.setIntent(intent);
	}
}
