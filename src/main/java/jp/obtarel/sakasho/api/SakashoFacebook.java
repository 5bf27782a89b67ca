/*
 * Exposes Facebook linking, unlinking and linkage-status lookup as static calls that forward to
 * FacebookLinkageApi. Each method draws one call ID, wraps it in the SakashoAPICallContext it
 * returns, and gives the same ID to the CallbackDispatcher that carries onSuccess and onError, so
 * the returned context and the callbacks share one number.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.FacebookLinkageApi;

public class SakashoFacebook {
    /**
     * Private so the class is used only through its static methods.
     */
    private SakashoFacebook() {
    }

    public static SakashoAPICallContext linkWithFacebook(String accessToken, boolean overwrite, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FacebookLinkageApi.linkFacebook(accessToken, overwrite, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    public static SakashoAPICallContext unlinkFacebook(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FacebookLinkageApi.unlinkFacebook(new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    public static SakashoAPICallContext getFacebookLinkageStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FacebookLinkageApi.getFacebookLinkage(new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }
}
