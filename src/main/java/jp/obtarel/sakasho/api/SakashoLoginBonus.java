package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.LoginBonusApi;

/**
 * Static facade over LoginBonusApi; each method allocates a call id and returns its context before
 * any result arrives.
 */
public class SakashoLoginBonus {
    private SakashoLoginBonus() {}

    /**
     * unixTimestamp and flags are passed through untouched; as an int, the timestamp cannot hold
     * values past the 32-bit signed limit.
     */
    public static SakashoAPICallContext getLoginBonuses(int unixTimestamp, int flags, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LoginBonusApi.getLoginBonuses(unixTimestamp, flags, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * This no-argument overload maps to receiveLoginBonus, while the int[] overload below maps to
     * receiveLoginBonuses.
     */
    public static SakashoAPICallContext incrementLoginCount(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LoginBonusApi.receiveLoginBonus(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext getLoginBonusStatuses(int[] loginBonusIds, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LoginBonusApi.getLoginBonusStatus(loginBonusIds, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * Same name as the no-argument overload, but it targets only the listed login bonus ids.
     */
    public static SakashoAPICallContext incrementLoginCount(int[] loginBonusIds, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LoginBonusApi.receiveLoginBonuses(loginBonusIds, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * Calls getLoginBonus with one id, the queryReward flag, and the timestamp and flags, all
     * passed through as-is.
     */
    public static SakashoAPICallContext getLoginBonusRecord(int loginBonusId, boolean queryReward, int unixTimestamp, int flags, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LoginBonusApi.getLoginBonus(loginBonusId, queryReward, unixTimestamp, flags, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }
}
