package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.RaidbossApi;

/**
 * Raidboss機能に関するAPI
 */
public class SakashoRaidboss {
    /**
     * This is a static facade with no instances.
     */
    private SakashoRaidboss() {
    }
    /**
     * レイドボスに攻撃を行います<br>
     * @param raidbossId [IN] マスター側で設定した、レイドボス情報のマスターID
     * @param tryNum [IN] 攻撃回数
     * @param boostPercentage [IN] 攻撃ダメージ倍率ブースト
     * @param effectData [IN] 攻撃エフェクト情報
     * @param keys [IN] セーブキー
     * @param values [IN] セーブデータ
     * @param transactionId [IN] トランザクション用ID
     * @param isPrivacyMode [IN] プライバシーモードがオンか
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext attackRaidbossAndSave(int raidbossId, int tryNum, int boostPercentage, SakashoRaidbossEffectData effectData, String[] keys, String[] values, String transactionId, boolean isPrivacyMode, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // Every method in this class uses the same sequence: take a new call id, wrap it in a
        // context, and hand a dispatcher carrying that id to the request, so callbacks can be
        // matched to the returned context.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, callId);
        // A null effectData is the only argument checked on the client. It is reported through the
        // same dispatcher as an invalid-parameter error, so the caller still receives onError and
        // the context is returned as usual; no request is sent.
        if (effectData == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
        } else {
            // The effect object is flattened into three ints here, so later changes to effectData
            // do not affect this request. keys and values go through unchecked, so their lengths
            // must be matched by the caller.
            RaidbossApi.attackRaidbossEntity(raidbossId, tryNum, boostPercentage, effectData.getEffectId(), effectData.getNumberOfTimes(), effectData.getDurationSeconds(), keys, values, transactionId, isPrivacyMode, callback);
        }
        return context;
    }

    /**
     * 指定されたキーに対応するレイドボスを探索します
     * @param key [IN] レイドボス出現キー
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext encounterRaidboss(String key, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The key is passed unchecked. A null or unknown key is left to the request layer to
        // handle.
        RaidbossApi.createRaidbossByKey(key, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 自分が現在参加できるレイドボスの数を取得します
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getMyRaidbossCounts(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        RaidbossApi.getRaidbossCounts(new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 自分が現在参加できるレイドボスの情報を取得します
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getMyRaidbosses(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // This takes no arguments and can only fail through onError.
        RaidbossApi.getMyRaidboss(new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * マスター側で設定した、レイドボス撃破時に獲得できる報酬の取得の完了宣言を行います<br>
     * @param totalMasterId [IN] マスター側で設定した、レイドボス集計情報のマスターID
     * @param keys [IN] セーブキー
     * @param transactionId [IN] トランザクション用ID
     * @param isPrivacyMode [IN] プライバシーモードがオンか
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext setRaidbossRewardsReceivedAndSave(int totalMasterId, String[] keys, String transactionId, boolean isPrivacyMode, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Only save keys are sent, with no values, unlike attackRaidbossAndSave.
        RaidbossApi.markRaidbossEntityReceived(totalMasterId, keys, transactionId, isPrivacyMode, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * レイドボスの情報を取得します
     * @param raidbossId [IN] レイドボス固有ID
     * @param tryNum [IN] 攻撃回数指定
     * @param keys [IN] セーブキー
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getRaidboss(int raidbossId, int tryNum, String[] keys, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // tryNum is forwarded as given. Its range is not checked here.
        RaidbossApi.getRaidboss(raidbossId, tryNum, keys, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * レイドボスのヘルプを要請します<br>
     * @param totalId [IN] 集計ID
     * @param raidbossId [IN] レイドボスID
     * @param expireTime [IN] 有効期限
     * @param keys [IN] セーブキー
     * @param data [IN] データ
     * @param order [IN] 並び順
     * @param targetCount [IN] 対象数
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext requestRaidbossHelp(int totalId, int raidbossId, int expireTime, String[] keys, String data, int order, int targetCount, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // All seven arguments are passed in declaration order to the request. Reordering the ints,
        // which share one type, would compile silently and send the wrong values.
        RaidbossApi.requestRaidbossEntityHelp(totalId, raidbossId, expireTime, keys, data, order, targetCount, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 複数レイドボスの情報を取得します
     * @param raidbossIds [IN] レイドボスIDの配列
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getRaidbosses(int[] raidbossIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The array is handed over as is. Null, empty or duplicate ids are not filtered here.
        RaidbossApi.getRaidbossMultiple(raidbossIds, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 参加可能なレイドボスにエントリーします
     * @param totalMasterId [IN] マスター側で設定した、レイドボス撃破時に獲得できる報酬のマスターID
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext joinRaidboss(int totalMasterId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The id here is the total master id, not a raidboss id, even though the method name
        // refers to a raidboss.
        RaidbossApi.joinRaidbossEntity(totalMasterId, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 参加人数を取得します<br>
     * @param raidbossIds [IN] レイドボスIDの配列
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getJoinPlayerCount(int[] raidbossIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // This shares the int[] shape of getRaidbosses but calls a separate count request.
        RaidbossApi.getRaidbossJoinPlayerCount(raidbossIds, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * レイドボス討伐人数を取得します<br>
     * @param key [IN] キー
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getTotalKilledCount(String key, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        RaidbossApi.getRaidbossTotalKilledCount(key, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 指定レイドボスから離脱する<br>
     * @param id [IN] レイドボスID
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext leaveRaidboss(int id, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Leaving goes through the same asynchronous dispatcher, so the result is known only from
        // the callbacks.
        RaidbossApi.leaveRaidbossEntity(id, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
}
