/*
 * Static facade over OpinionApi: one call reads opinion categories and the other posts a message
 * under a category id. Each draws a call id from the core SakashoSystem and returns a context
 * carrying it. The same id goes to the dispatcher with the callbacks.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.OpinionApi;

public class SakashoOpinion {
    private SakashoOpinion(){}

    public static SakashoAPICallContext getOpinionCategories(SakashoSystem.OnSuccess successCallback, SakashoSystem.OnError errorCallback) {
        int newId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(newId);
        OpinionApi.getOpinionCategories(new CallbackDispatcher(successCallback, errorCallback, newId));
        return sakashoAPICallContext;
    }

    /**
     * opinionCategoryId is a boxed Integer, so null can be passed and reaches postOpinion
     * unchanged, as does the message.
     */
    public static SakashoAPICallContext postOpinion(Integer opinionCategoryId, String opinionMessage, SakashoSystem.OnSuccess successCallback, SakashoSystem.OnError errorCallback) {
        int newId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(newId);
        OpinionApi.postOpinion(opinionCategoryId, opinionMessage, new CallbackDispatcher(successCallback, errorCallback, newId));
        return sakashoAPICallContext;
    }
}
