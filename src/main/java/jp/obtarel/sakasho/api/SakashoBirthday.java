package jp.obtarel.sakasho.api;

import unnamed.Birthday;
import unnamed.CallbackDispatcher;

/**
 * 誕生日設定・年齢層取得
 *
 *
 */
public class SakashoBirthday {

    /**
     * Static-only API; the private constructor blocks instances.
     */
    private SakashoBirthday() {
    }

    /**
     * プレイヤーの誕生年月を設定する
     *
     * @param year int値の年
     * @param month int値の月 1-12
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext setBirthday(int year, int month, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // Each call takes a fresh request id; the returned context and the dispatcher share it so
        // the callbacks can be matched to this call.
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        // The request is started before the context is returned, so the callbacks may fire
        // independently of what the caller does with ctx.
        Birthday.setBirthday(year, month, new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }

    /**
     * プレイヤーの年齢層を取得する
     *
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext getAgeZone(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        Birthday.getAgeZone(new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }

    /**
     * 指定された複数プレイヤーの年齢層の一致を判定する
     *
     * @param playerIds 対象となるプレイヤーのIDの配列
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext judgeAgeMatching(int[] playerIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        // The playerIds array is passed on unchanged; no null or empty check happens here.
        Birthday.getAgeMatching(playerIds, new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }
}
