/*
 * A Unity player activity whose platform authentication step always runs the Apple authentication
 * method with the incoming intent.
 */
package jp.obtarel.sakasho.app;

import android.content.Intent;

public class SakashoAppleWithBrowserUnityPlayerNativeActivity extends SakashoLinkageCallbackUnityPlayerNativeActivity {
    @Override
    protected void callTargetPlatformAuthenticationMethod(final Intent intent) {
        callAppleAuthenticationMethod(intent);
    }
}
