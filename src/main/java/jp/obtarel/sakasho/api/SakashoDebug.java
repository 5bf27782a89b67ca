/*
 * Development helpers that set, read or delete a player's debug time. Every method follows the
 * same sequence: take a new call id, wrap it in the context that is returned, and pass the id
 * together with the success and error callbacks to the matching PlayerDebugTimeApi call. The
 * outcome therefore arrives through the callbacks, not through the return value.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.PlayerDebugTimeApi;

/**
 * 開発用API。
 *
 *
 */
public class SakashoDebug {
    /**
     * Private, so the class is used only through its static methods.
     */
    private SakashoDebug() {
    }

    /**
     * プレイヤーのデバッグ時刻の設定をする。
     *
     * @param timestamp UNIX timestamp
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext updatePlayerDebugTime(int timestamp, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        // The timestamp is forwarded unchanged, with no range check here; because it is an int of
        // UNIX seconds, it is limited to the int range.
        PlayerDebugTimeApi.postPlayerDebugTime(timestamp, new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }

    /**
     * プレイヤーのデバッグ時刻情報を取得する
     * 
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext getPlayerDebugTime(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        PlayerDebugTimeApi.getPlayerDebugTime(new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }

    /**
     * プレイヤーのデバッグ時刻データを削除する。
     *
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext deletePlayerDebugTime(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError)
    {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        PlayerDebugTimeApi.deletePlayerDebugTime(new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }

}
