package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.DailyAchievementApi;

/**
 * デイリーミッション・達成状況
 *
 * プレイヤーのデイリーミッションを扱うためのAPI
 *
 *
 */
public class SakashoDailyAchievement {

    /**
     * Static-only API; the private constructor blocks instances.
     */
    private SakashoDailyAchievement(){}

    /**
     * デイリーミッションを全て取得する
     *
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext getDailyAchievementRecords(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) 
    {
        // The request id is drawn before the call so the returned context matches the callbacks
        // for this request.
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        DailyAchievementApi.getDailyAchievements(new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }

    /**
     * デイリーミッションを指定された uniqueKeys のmissionのみ取得する
     *
     * @param uniqueKeys 取得したいミッションのキー
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext getDailyAchievementRecordsByUniqueKeys(String[] uniqueKeys, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) 
    {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        // The uniqueKeys array is forwarded without null or empty checks.
        DailyAchievementApi.getDailyAchievementsByKeys(uniqueKeys, new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }

    /**
     * 指定された uniqueKeys のミッションを達成状態にする。
     *
     * @param uniqueKeys 達成したミッションのキー
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext claimDailyAchievementPrizes(String[] uniqueKeys, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError)
    {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        // Claims go through a post request, so repeated calls send the same keys again.
        DailyAchievementApi.postDailyAchievements(uniqueKeys, new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }

    /**
     * 指定された uniqueKeys 内のミッションを達成状態にし、報酬を指定したセーブデータに保存する。
     *
     * @param uniqueKeys 達成と報酬保存をするミッションのキー
     * @param savedataKeys 報酬を保存するセーブデータのキー
     * @param saveTitle 保存するセーブデータのタイトル
     * @param is_auto 自動保存として扱うか
     * @param overwrite 上書きするか
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext claimDailyAchievementPrizesAndSave(String[] uniqueKeys, String[] savedataKeys, String saveTitle, boolean is_auto, boolean overwrite, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) 
    {
        // Same request-id pattern; all six arguments pass to the save call unchanged.
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        // The savedataKeys, saveTitle, auto-save and overwrite options all come from the caller
        // and are not checked here.
        DailyAchievementApi.savePlayerDailyAchievements(uniqueKeys, savedataKeys, saveTitle, is_auto, overwrite, new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }
}
