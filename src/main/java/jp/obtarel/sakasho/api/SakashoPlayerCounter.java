/*
 * Static entry points for player counters: reading counter masters, reading and adjusting one
 * player's counters by master id, and batch reads and updates keyed by master name. Every method
 * draws a call id, wraps it in a SakashoAPICallContext, and forwards to PlayerCounterApi with a
 * CallbackDispatcher on that id. Before the API call, the two batch methods reject a null array
 * with INVALID_ARGUMENT through ErrorNotifier. They then copy each public-field criteria or info
 * object into a PlayerCounterRequest or PlayerCounterUpdate and make a single API call.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.PlayerCounterApi;
import unnamed.PlayerCounterRequest;
import unnamed.PlayerCounterUpdate;

/**
 * プレイヤーに関する数値を扱うためのＡＰＩがまとまっている静的クラス。
 */
public class SakashoPlayerCounter {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SakashoPlayerCounter() {
    }

    /**
     * プレイヤーカウンタのマスターを取得するメソッド
     *
     * @param playerId playerId
     * @param limit limit
     * @param offset offset
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getPlayerCounterMasters(Integer playerId, int limit, int offset,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // playerId is an Integer here but a String in getPlayerCounters and updatePlayerCounter. A
        // null Integer is passed through without unboxing, so it raises no exception in this
        // method.
        PlayerCounterApi.getPlayerCounterMasters(playerId, limit, offset, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * プレイヤーカウンタの情報を取得するメソッド。
     *
     * @param playerId プレイヤーのID
     * @param masterIds プレイヤーカウンタのマスターIDリスト
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getPlayerCounters(String playerId, int[] masterIds,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        PlayerCounterApi.getPlayerCounters(playerId, masterIds, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * プレイヤーカウンタの値を更新するメソッド。
     *
     * @param playerId 対象とするプレイヤーのID
     * @param masterId マスターのID
     * @param countDelta 変動量
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext updatePlayerCounter(String playerId, int masterId, int countDelta,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // countDelta is a signed int handed over as given, so -5 is sent as -5; no zero or
        // overflow check happens here.
        PlayerCounterApi.updatePlayerCounter(playerId, masterId, countDelta, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * プレイヤーIDとプレイヤーカウンタのマスター名リストにより複数プレイヤーのカウンタを取得するメソッド。
     * criterias が null の場合はエラーを通知する。
     *
     * @param criterias 取得条件
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getPlayersCounters(SakashoPlayerCounterCriteria[] criterias,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, callId);
        if (criterias == null) {
            // On a null array the error goes through the same dispatcher and PlayerCounterApi is
            // never called; the context is still returned.
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return apiCallContext;
        }

        // Requests keep the criteria order one-to-one, so two criteria fill requests[0] and
        // requests[1] in the same positions. An empty array yields an empty request array that is
        // still sent.
        PlayerCounterRequest[] requests = new PlayerCounterRequest[criterias.length];
        for (int i = 0; i < criterias.length; i++) {
            PlayerCounterRequest req = new PlayerCounterRequest();
            // Only the array itself was null-checked; a null element makes this field read throw
            // NullPointerException to the caller instead of reaching onError.
            req.playerId = criterias[i].playerId;
            // The names array is assigned by reference, so later changes to the criteria's array
            // are visible through the request.
            req.playerCounterMasterNames = criterias[i].playerCounterMasterNames;
            requests[i] = req;
        }

        PlayerCounterApi.getPlayersCounters(requests, callback);
        return apiCallContext;
    }

    /**
     * プレイヤーIDとプレイヤーカウンタのマスター名により
     * プレイヤーに対して countDelta 分の加減算を行うメソッド。
     * pairs が null の場合はエラーを通知する。
     *
     * @param pairs プレイヤーID、マスター名、差分の組
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext updatePlayerCounters(SakashoPlayerCounterInfo[] pairs,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, callId);
        if (pairs == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return apiCallContext;
        }

        // Each SakashoPlayerCounterInfo becomes one PlayerCounterUpdate at the same index; for
        // example, playerId 10, name x and countDelta -3 copy into updates[0] with those three
        // values.
        PlayerCounterUpdate[] updates = new PlayerCounterUpdate[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            PlayerCounterUpdate update = new PlayerCounterUpdate();

            update.playerId = pairs[i].playerId;
            update.playerCounterMasterName = pairs[i].playerCounterMasterName;
            update.countDelta = pairs[i].countDelta;
            updates[i] = update;
        }

        PlayerCounterApi.updatePlayerCounters(updates, callback);
        return apiCallContext;
    }

}
