/*
 * Static facade over MasterApi for reading master data: by a list of names, by one or several
 * record ids, by a glob pattern, and as distribution schedules. Each call draws a fresh id from
 * the core SakashoSystem and returns a context carrying it. The same id is given with the
 * callbacks to the CallbackDispatcher. The two public getDistributionSchedules overloads share a
 * private helper that takes a nullable Integer.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.MasterApi;

public class SakashoMaster {
    private SakashoMaster() {

    }

    public static SakashoAPICallContext getMasters(String[] masterNames, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The names array is forwarded unchanged, with no null or empty check here.
        MasterApi.getMasters(masterNames, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext getMasterRecord(String name, int id, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        // The parameter id already holds the record id, so declaring a local named id would not
        // compile. The call id lives in sakashoCallId and must not be confused with the record id
        // passed to getMasterSingle.
        int sakashoCallId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(sakashoCallId);
        MasterApi.getMasterSingle(name, id, new CallbackDispatcher(onSuccessCallback, onErrorCallback, sakashoCallId));
        return sakashoAPICallContext;
    }

    /**
     * The id is an Integer rather than an int so null can be passed. The no-id overload passes
     * null, while the int overload autoboxes, e.g. 5 becomes Integer 5.
     */
    private static SakashoAPICallContext getDistributionSchedulesById(Integer id, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        MasterApi.getSchedules(id, new CallbackDispatcher(onSuccessCallback, onErrorCallback, callId));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext getDistributionSchedules(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        // Passing null asks getSchedules for schedules without naming a specific id.
        return getDistributionSchedulesById(null, onSuccessCallback, onErrorCallback);
    }

    public static SakashoAPICallContext getDistributionSchedules(int id, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        return getDistributionSchedulesById(id, onSuccessCallback, onErrorCallback);
    }

    public static SakashoAPICallContext getMasterRecords(String name, int[] ids, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The ids array goes through unchanged, with no null, empty or duplicate checks.
        MasterApi.getMasterMultiple(name, ids, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext getMastersWithGlob(String globbedForm, boolean recursiveSearch, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The recursive flag is boxed to a Boolean before the call; the glob string passes through
        // unchanged.
        MasterApi.searchMasters(globbedForm, Boolean.valueOf(recursiveSearch), new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }
}
