/*
 * Wraps MoRaidbossApi calls for attacking, encountering, finishing and fetching raid bosses and
 * for handling their results. Each method draws a new id from the core SakashoSystem.nextCallId
 * and builds a SakashoAPICallContext with it. It then passes MoRaidbossApi the arguments unchanged
 * plus a CallbackDispatcher carrying the callbacks and the same id, and returns the context. No
 * arguments are checked here; arrays and strings reach MoRaidbossApi as given.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.MoRaidbossApi;

/**
 * MoRaidboss用のAPI
 */
public class SakashoVgrMoRaidboss {

    /**
     * Private constructor: the class offers only static calls.
     */
    private SakashoVgrMoRaidboss() {
    }

    /**
     * Moレイドボスを攻撃し、結果を保存します。
     *
     * @param raidbossId     レイドボスID
     * @param formationId    陣形のID
     * @param megiddoIds     設定したメギドのIDのリスト
     * @param orbIds         設定したオーブのIDのリスト
     * @param playerComment  プレイヤーコメント
     * @param saveKey        セーブキー
     */
    public static SakashoAPICallContext attackMoRaidbossAndSave(String raidbossId, int difficulty, int attackType, String formationId, String[] megiddoIds, String[] orbIds, String playerComment, String saveKey, boolean useBrowser, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // The id comes from the core SakashoSystem, named in full because the callback types in
        // the signature belong to this package's SakashoSystem.
        final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
        // All nine inputs are forwarded in the declared order; difficulty, attackType and
        // useBrowser are passed through the same way as the documented arguments.
        MoRaidbossApi.attackMoRaidbossAndSave(raidbossId, difficulty, attackType, formationId, megiddoIds, orbIds, playerComment, saveKey, useBrowser, new CallbackDispatcher(onSuccess, onError, operationId));
        return callback;
    }

    /**
     * Moレイドボスに遭遇します。
     *
     * @param raidbossId  レイドボスの id
     */
    public static SakashoAPICallContext encounterMoRaidbosses(String[] raidbossId, int[] position, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
        // Both arrays are passed as given, with no length comparison between them here.
        MoRaidbossApi.encounterMoRaidbosses(raidbossId, position, new CallbackDispatcher(onSuccess, onError, operationId));
        return callback;
    }

    /**
     * Moレイドボスを終了し、結果を保存します。
     *
     * @param raidbossIds      レイドボスIDのリスト
     * @param raidbossResultId 結果ID
     * @param giveUp           ギブアップした場合はtrue
     * @param playerComment    プレイヤーコメント
     */
    public static SakashoAPICallContext finishMoRaidbossAndSave(String[] raidbossIds, String raidbossResultId, boolean giveUp, String playerComment, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
        // raidbossResultId is a String here, while fixResult and setMultiplayData take an int
        // result id, so callers converting between them must do so themselves.
        MoRaidbossApi.finishMoRaidbossAndSave(raidbossIds, raidbossResultId, giveUp, playerComment, new CallbackDispatcher(onSuccess, onError, operationId));
        return callback;
    }

    /**
     * 指定したmoレイドボスを取得します。
     */
    public static SakashoAPICallContext getMoRaidbosses(String[] ids, String[] versions, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
        // ids and versions are passed as two separate arrays without a length check.
        MoRaidbossApi.getMoRaidbosses(ids, versions, new CallbackDispatcher(onSuccess, onError, operationId));
        return callback;
    }

    /**
     * 自分が参加しているmoレイドボスを取得します。
     */
    public static SakashoAPICallContext getMyMoRaidbosses(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
        // Needs no arguments beyond the callbacks.
        MoRaidbossApi.getMyMoRaidbosses(new CallbackDispatcher(onSuccess, onError, operationId));
        return callback;
    }

    /**
     * Moレイドボスの結果を確定します。
     *
     * @param raidbossResultId 結果 ID
     */
    public static SakashoAPICallContext fixResult(int raidbossResultId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
        // Takes the result id as an int, unlike finishMoRaidbossAndSave.
        MoRaidbossApi.fixResult(raidbossResultId, new CallbackDispatcher(onSuccess, onError, operationId));
        return callback;
    }

    /**
     * Sends multiplayData as a String keyed by the int result id, using the same id, context and
     * dispatcher steps as the rest of the class.
     */
    public static SakashoAPICallContext setMultiplayData(int raidbossResultId, String multiplayData, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
        MoRaidbossApi.setMultiplayData(raidbossResultId, multiplayData, new CallbackDispatcher(onSuccess, onError, operationId));
        return callback;
    }
}
