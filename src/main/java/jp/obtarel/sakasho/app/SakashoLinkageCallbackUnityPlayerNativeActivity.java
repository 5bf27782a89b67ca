package jp.obtarel.sakasho.app;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

import unnamed.AppleBrowserApi;

/**
 * The game activity that the OAuth redirect of a browser linkage reaches (a link back into the
 * app, with data): it keeps the intent, as SakashoAdUnityPlayerNativeActivity does, and hands the
 * redirect to the authentication step of its platform.
 */
public abstract class SakashoLinkageCallbackUnityPlayerNativeActivity extends UnityPlayerActivity {
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the redirect, so a later getIntent() returns it and not the launch intent.
        setIntent(intent);
        // An intent without data, such as a plain return to the app, starts no authentication.
        if (intent.getData() != null) {
            callTargetPlatformAuthenticationMethod(intent);
        }
    }

    protected abstract void callTargetPlatformAuthenticationMethod(Intent intent);

    /**
     * The Apple step after OAuth: the link or the player creation that is pending.
     */
    protected void callAppleAuthenticationMethod(Intent intent) {
        // The intent is not read here. AppleBrowserApi continues whatever is pending.
        AppleBrowserApi.callAfterOauth();
    }
}
