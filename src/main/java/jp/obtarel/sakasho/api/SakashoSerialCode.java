package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.SerialCodeApi;

/**
 * シリアルコード機能に関するAPI
 */
public class SakashoSerialCode {
    /**
     * This is a static facade with no instances.
     */
    private SakashoSerialCode() {
    }
    /**
     * 指定のシリアルコードを使用し、特典を獲得します<br>
     * @param serialCode [IN] シリアルコード
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext useSerialCode(String serialCode, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The code string is posted unchanged, so whitespace or case is not normalised here. The
        // outcome arrives only through the callbacks.
        SerialCodeApi.postSerialCode(serialCode, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
}
