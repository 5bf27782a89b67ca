/*
 * Exposes Google linking, unlinking and linkage-status lookup as static calls forwarding to
 * GoogleLinkage, each returning a SakashoAPICallContext whose call ID also goes to the
 * CallbackDispatcher holding the callbacks. setClientId instead writes a static field on
 * GoogleLinkage, so the value is process-wide state that a later call overwrites.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.GoogleLinkage;

/**
 *  Google API
 */
public class SakashoGoogle {
    private SakashoGoogle() {
    }

    /**
     * The fromGCM flag is forwarded unchanged to GoogleLinkage.linkGoogle.
     */
    public static SakashoAPICallContext linkWithGoogle(boolean fromGCM, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        GoogleLinkage.linkGoogle(fromGCM, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * The overwrite flag goes unchanged to GoogleLinkage.unlinkGoogle.
     */
    public static SakashoAPICallContext unlinkGoogle(boolean overwrite, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        GoogleLinkage.unlinkGoogle(overwrite, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    public static SakashoAPICallContext getGoogleLinkageStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        GoogleLinkage.getGoogleLinkage(new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * Setting the client ID
     *
     * @param clientId - Client ID
     */
    public static void setClientId(String clientId) {
        // Plain static assignment with no check: null or an empty string is stored as given,
        // replacing any earlier value.
        GoogleLinkage.clientId = clientId;
    }
}
