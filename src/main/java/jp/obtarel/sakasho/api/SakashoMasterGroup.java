/*
 * Static facade over MasterGroupApi: one call lists all master groups and the other fetches groups
 * by id strings. Both draw a call id from the core SakashoSystem and return a context carrying it.
 * Each passes the same id with the callbacks to a CallbackDispatcher.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.MasterGroupApi;

public class SakashoMasterGroup {
    private SakashoMasterGroup() {}

    public static SakashoAPICallContext getMasterGroups(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        MasterGroupApi.getMasterGroups(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext getMasterGroupRecords(String[] groupIdStrings, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The group ids stay strings and are forwarded unconverted to getMasterGroupsByIds.
        MasterGroupApi.getMasterGroupsByIds(groupIdStrings, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }
}
