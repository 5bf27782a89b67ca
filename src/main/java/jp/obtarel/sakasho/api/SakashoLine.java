/*
 * Static entry points for LINE account linkage, each forwarding to LineLinkage. Methods that take
 * callbacks draw a fresh call id from the core SakashoSystem and wrap it in a
 * SakashoAPICallContext that is returned to the caller. They give the same id, with the success
 * and error callbacks, to a CallbackDispatcher, so results reported through the dispatcher can be
 * matched to the returned context. The methods without callbacks forward directly and create no id
 * or context.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.LineLinkage;

public class SakashoLine {
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * methods.
     */
    private SakashoLine() {
    }

    /**
     * This method takes no callbacks and returns nothing, so no call id is drawn here; any outcome
     * is left to LineLinkage.
     */
    public static void callCreatePlayerFromLineAfterOAuth() {
        LineLinkage.callCreatePlayerFromLineAfterOAuth();
    }

    public static void callLinkWithLineAfterOAuth() {
        LineLinkage.callLinkWithLineAfterOAuth();
    }

    public static SakashoAPICallContext getLineLinkageStatus(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        // The core SakashoSystem is written fully qualified because the simple name SakashoSystem
        // in this package already names the type that holds OnSuccess and OnError.
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The context and the dispatcher share the id, which is the only link between this
        // returned object and the callbacks fired later through the dispatcher.
        LineLinkage.getLineLinkage(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));

        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext linkWithLine(boolean useSniffProtection, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The sniff-protection flag is passed unchanged and is not checked here.
        LineLinkage.linkWithLine(useSniffProtection, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * Delegates to LineLinkage.unlinkWithLine, the DELETE of the LINE linkage.
     */
    public static SakashoAPICallContext unlinkLine(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LineLinkage.unlinkWithLine(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static void clearCallback() {
        LineLinkage.clearCallback();
    }

    /**
     * This forwards to LineLinkage.linkWithLineTracked, not to linkWithLine, and passes the same
     * sniff-protection flag through unchanged.
     */
    public static SakashoAPICallContext getAuthenticateUrl(boolean useSniffProtection, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback){
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LineLinkage.linkWithLineTracked(useSniffProtection, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));

        return sakashoAPICallContext;
    }

    /**
     * Unlike callLinkWithLineAfterOAuth, this variant takes callbacks and returns a context. It
     * hands only the dispatcher to LineLinkage.unsupportedLineOperation.
     */
    public static SakashoAPICallContext callLinkWithLineAfterOauthWithCallback(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LineLinkage.unsupportedLineOperation(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * This is the callback-taking counterpart of callCreatePlayerFromLineAfterOAuth, and it
     * forwards only the dispatcher to LineLinkage.unsupportedLineOperationAlt.
     */
    public static SakashoAPICallContext callCreatePlayerFromLineAfterOauthWithCallback(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LineLinkage.unsupportedLineOperationAlt(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * Drops the pending link flow, as clearCallback does.
     */
    public static void cancelLinkWithLineBeforeOauth() {
        LineLinkage.clearCallback();
    }
}
