/*
 * Wraps the browser-based Facebook flow in static methods that forward to FacebookLinkage. Methods
 * that take callbacks draw a call ID, return it in a SakashoAPICallContext and hand the same ID to
 * a CallbackDispatcher; the void methods pass their argument straight on and return nothing to the
 * caller. cancelLinkWithFacebookBeforeOauth and clearCallback both forward to
 * FacebookLinkage.clearCallback, so they have the same effect.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.FacebookLinkage;

public class SakashoFacebookWithBrowser {
    private SakashoFacebookWithBrowser(){}

    /**
     * Returns only the call context; the link flag goes unchanged to
     * FacebookLinkage.linkFacebookWithBrowserJson together with the dispatcher holding onSuccess
     * and onError.
     */
    public static SakashoAPICallContext getAuthenticateUrl(boolean link, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FacebookLinkage.linkFacebookWithBrowserJson(link, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    public static SakashoAPICallContext callLinkWithFacebookAfterOauthWithCallback(String oauthCode, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FacebookLinkage.cancelFacebookLinkage(new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * Takes no callbacks and returns nothing, so this method gives its caller no call ID; the
     * OAuth code is forwarded unchanged to FacebookLinkage.linkWithFacebookAfterOAuth.
     */
    public static void callLinkWithFacebookAfterOAuth(String oauthCode) {
        FacebookLinkage.linkWithFacebookAfterOAuth(oauthCode);
    }

    public static SakashoAPICallContext callCreatePlayerFromFacebookAfterOauthWithCallback(String oauthCode, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FacebookLinkage.cancelFacebookLogin(new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * Same shape as callLinkWithFacebookAfterOAuth, but forwards the code to
     * FacebookLinkage.createPlayerFromFacebook.
     */
    public static void callCreatePlayerFromFacebookAfterOAuth(String oauthCode) {
        FacebookLinkage.createPlayerFromFacebook(oauthCode);
    }

    public static void cancelLinkWithFacebookBeforeOauth() {
        FacebookLinkage.clearCallback();
    }

    /**
     * Unlike the token-based linkWithFacebook in SakashoFacebook, this one takes no access token;
     * only the overwrite flag and the dispatcher go to FacebookLinkage.linkFacebookWithBrowser.
     */
    public static SakashoAPICallContext linkWithFacebook(boolean overwrite, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FacebookLinkage.linkFacebookWithBrowser(overwrite, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    public static SakashoAPICallContext unlinkFacebook(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FacebookLinkage.unlinkFacebookWithBrowser(new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    public static SakashoAPICallContext getFacebookLinkageStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FacebookLinkage.fetchFacebookLinkageStatus(new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    public static void clearCallback() {
        FacebookLinkage.clearCallback();
    }
}
