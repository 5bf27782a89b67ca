/*
 * Offers Game Center linkage status, link and unlink entry points. Each method draws a fresh call
 * ID, builds a CallbackDispatcher from the callbacks and that ID, and hands it to
 * ErrorNotifier.notifyError with ErrorCodes.DEFAULT_ERROR and a null third argument before
 * returning the context.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;

/**
 * Every method here reports ErrorCodes.DEFAULT_ERROR through the callbacks and never starts a
 * request, so onError receives the result.
 */
public class SakashoGameCenter {
    /**
     * Private so the class is used only through its static methods.
     */
    private SakashoGameCenter() {
    }

    /**
     * The caller still gets a context with its own call ID, matching the ID given to the
     * dispatcher that receives the error.
     */
    public static SakashoAPICallContext getGameCenterLinkageStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        ErrorNotifier.notifyError(new CallbackDispatcher(onSuccess, onError, callId), ErrorCodes.DEFAULT_ERROR, null);
        return ret;
    }

    public static SakashoAPICallContext linkWithGameCenter(boolean overwrite, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        ErrorNotifier.notifyError(new CallbackDispatcher(onSuccess, onError, callId), ErrorCodes.DEFAULT_ERROR, null);
        return ret;
    }

    public static SakashoAPICallContext unlinkGameCenter(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        ErrorNotifier.notifyError(new CallbackDispatcher(onSuccess, onError, callId), ErrorCodes.DEFAULT_ERROR, null);
        return ret;
    }
}
