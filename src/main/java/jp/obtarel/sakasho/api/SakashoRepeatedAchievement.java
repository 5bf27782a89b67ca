package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.RepeatedAchievementApi;

/**
 * Repeated achievement 機能に関するAPI
 */
public class SakashoRepeatedAchievement {
    /**
     * This is a static facade with no instances.
     */
    private SakashoRepeatedAchievement() {
    }

    /**
     * 称号情報を取得します<br>
     * @param andConds [IN] AND条件
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getAchievementRecords(String[] andConds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The AND conditions are forwarded unchanged. How an empty array is handled is decided by
        // the request layer.
        RepeatedAchievementApi.getAchievementRecords(andConds, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * ユーザが達成した条件の称号を付与します<br>
     * @param andConds [IN] AND条件
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext claimAchievementPrizes(String[] andConds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Granting titles goes through the same per-call dispatcher. Each call is independent and
        // has its own id.
        RepeatedAchievementApi.claimAchievementPrizes(andConds, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * ユーザにデータと称号付与をセットで行います<br>
     * @param keys [IN] 任意のセーブデータのキーの配列
     * @param values [IN] keysで指定したキーに対するセーブデータの値の配列
     * @param transactionId [IN] トランザクション用ID
     * @param isPrivacyMode [IN] プライバシーモードがオンか
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(String[] keys, String[] values, String transactionId, boolean isPrivacyMode, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // This short overload always passes true for the flag, so by default titles whose
        // conditions are not met are not granted.
        return claimAchievementPrizesAndSave(keys, values, transactionId, isPrivacyMode, true, onSuccess, onError);
    }

    /**
     * ユーザにデータと称号付与をセットで行います<br>
     * @param keys [IN] 任意のセーブデータのキーの配列
     * @param values [IN] keysで指定したキーに対するセーブデータの値の配列
     * @param transactionId [IN] トランザクション用ID
     * @param isPrivacyMode [IN] プライバシーモードがオンか
     * @param onlyMetConditions [IN] 条件を満たさない状態の称号を付与しない  
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(String[] keys, String[] values, String transactionId, boolean isPrivacyMode, boolean onlyMetConditions, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // keys and values are expected to be parallel arrays (values[i] belongs to keys[i]). Their
        // lengths are not compared here.
        RepeatedAchievementApi.claimAchievementPrizesAndSave(keys, values, transactionId, isPrivacyMode, onlyMetConditions, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * ユーザに称号付与と以前獲得していたアイテムの消滅予約を行います<br>
     * @param andConds [IN] 称号付与の 条件すべてを達成している必要のあるandコンディ での名前の配列
     * @param dateTimesForAchievements [IN] UNIX時間で、そのアイテムが切れるまでの時間 称号と同じ順
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext claimAchievementPrizesSetInventoryClosedAt(String[] andConds, int[] dateTimesForAchievements, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // dateTimesForAchievements must follow the order of andConds, entry for entry. Neither
        // array's length is checked here.
        RepeatedAchievementApi.claimAchievementPrizesSetInventoryClosedAt(andConds, dateTimesForAchievements, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * ユーザに対して、以前取得していたアイテムの消滅予約とデータ書き込みを行います
     * @param keys [IN] 保存したいデータキーの配列
     * @param values [IN] 保存したい各キーに対するデータ値
     * @param transactionId [IN] トランザクション用ID
     * @param isPrivacyMode [IN] プライバシーモードがオンか
     * @param onlyMetConditions [IN] 条件を満たさない状態の称号を付与しない  
     * @param dateTimesForAchievements [IN] UNIX時間で、そのアイテムが切れるまでの時間 称号と同じ順
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSaveSetInventoryClosedAt(String[] keys, String[] values, String transactionId, boolean isPrivacyMode, boolean onlyMetConditions, int[] dateTimesForAchievements, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // This combines save and expiry. keys/values and the conditions must line up with
        // dateTimesForAchievements as in the separate methods. The flag is passed explicitly, with
        // no default.
        RepeatedAchievementApi.claimAchievementPrizesAndSaveSetInventoryClosedAt(keys, values, transactionId, isPrivacyMode, onlyMetConditions, dateTimesForAchievements, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
}
