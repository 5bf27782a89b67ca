/*
 * Static facade over LoginBonusApi for listing login bonuses, reading statuses or one bonus
 * record, and receiving bonuses. Each method draws a call id from the core SakashoSystem and
 * returns a SakashoAPICallContext carrying it. It passes its arguments unchanged to one
 * LoginBonusApi call, along with a CallbackDispatcher holding the callbacks and the same id. The
 * two incrementLoginCount overloads reach different operations: receiveLoginBonus without ids, and
 * receiveLoginBonuses with an id array.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.LoginBonusApi;

public class SakashoLoginBonus {
    private SakashoLoginBonus() {}

    /**
     * page and itemsPerPage are passed through untouched.
     */
    public static SakashoAPICallContext getLoginBonuses(int page, int itemsPerPage, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        // The same id goes into both the context and the dispatcher, tying the callbacks to the
        // returned context.
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LoginBonusApi.getLoginBonuses(page, itemsPerPage, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * Despite the public name, this overload forwards to LoginBonusApi.receiveLoginBonus and sends
     * no bonus ids.
     */
    public static SakashoAPICallContext incrementLoginCount(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LoginBonusApi.receiveLoginBonus(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * The id array goes through as is; handling of a null or empty array is left to
     * getLoginBonusStatus.
     */
    public static SakashoAPICallContext getLoginBonusStatuses(int[] loginBonusIds, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LoginBonusApi.getLoginBonusStatus(loginBonusIds, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * Passing ids selects the plural receiveLoginBonuses instead of receiveLoginBonus, so the two
     * incrementLoginCount overloads are not interchangeable.
     */
    public static SakashoAPICallContext incrementLoginCount(int[] loginBonusIds, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LoginBonusApi.receiveLoginBonuses(loginBonusIds, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * Calls getLoginBonus with one id, the fromHead flag, and the page and itemsPerPage, all
     * passed through as-is.
     */
    public static SakashoAPICallContext getLoginBonusRecord(int loginBonusId, boolean fromHead, int page, int itemsPerPage, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        LoginBonusApi.getLoginBonus(loginBonusId, fromHead, page, itemsPerPage, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }
}
