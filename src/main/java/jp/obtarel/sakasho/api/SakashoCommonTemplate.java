/*
 * Fetches the common template for a language by passing the request to TemplateApi with a
 * dispatcher bound to the callbacks and a fresh call id, and returns a context that carries that
 * id.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.TemplateApi;

public class SakashoCommonTemplate {

    private SakashoCommonTemplate() {
    }

    /**
     * 共通テンプレートを取得する。
     * 
     * @param language テンプレートで使用する言語
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext getCommonTemplate(String language, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // The id is taken before the request starts, so the returned context and the dispatcher
        // hold the same value and callbacks can be tied back to this call.
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        TemplateApi.renderTemplate(language, new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;        
    }
}
