package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.LocaleApi;

/**
 * 言語/国設定に関するAPI
 */
public class SakashoPlayerLocale {
    /**
     * The class is a static facade, so it cannot be instantiated.
     */
    private SakashoPlayerLocale() {
    }
    /**
     * 言語/国設定の変更を反映します<br>
     * @param language [IN] 言語
     * @param country [IN] 国
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext setLocale(String language, String country, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // Each call takes a fresh id and returns it in the context before the request is sent, so
        // the caller holds the id before either callback can run.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The request runs asynchronously. The result reaches onSuccess or onError through the
        // dispatcher, which carries the same callId as the returned context.
        LocaleApi.setLocale(language, country, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
    /**
     * 言語/国設定を取得します。<br>
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getLocale(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // This follows the same id-then-dispatch pattern as setLocale. No argument is checked
        // here.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        LocaleApi.getLocale(new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
}
