/*
 * Uploads labeled log entries through LabeledLogUploader. Both public sendLog overloads route
 * through sendLogArray, which copies each SakashoLogData label and jsonData into a new
 * VerboseLogEntry. It then passes the array on with a jsonMode flag: false for the single
 * label/data overload and true for the array overload. A null array goes to the error callback
 * with INVALID_ARGUMENT and nothing is uploaded, though a context is still returned.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.LabeledLogUploader;
import unnamed.VerboseLogEntry;

public class SakashoLog {
    private SakashoLog(){}

    private static SakashoAPICallContext sendLogArray(SakashoLogData[] sakashoLogDataArray, boolean jsonMode, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The dispatcher is built before validation so that even a rejected call reports through
        // the caller's callbacks under the returned id.
        CallbackDispatcher dispatcher = new CallbackDispatcher(onSuccessCallback, onErrorCallback, id);

        // A null array is reported through the error callback
        if (sakashoLogDataArray == null) {
            ErrorNotifier.notifyError(dispatcher, ErrorCodes.INVALID_ARGUMENT, null);
            return sakashoAPICallContext;
        }

        // The uploader receives new VerboseLogEntry objects rather than the caller's
        // SakashoLogData instances. An empty input array produces an empty entry array, which is
        // still sent.
        VerboseLogEntry[] logEntries = new VerboseLogEntry[sakashoLogDataArray.length];
        for (int i = 0; i < sakashoLogDataArray.length; i++) {
            logEntries[i] = new VerboseLogEntry();
            logEntries[i].label = sakashoLogDataArray[i].label;
            logEntries[i].jsonData = sakashoLogDataArray[i].jsonData;
        }

        LabeledLogUploader.sendLabeledLogs(logEntries, jsonMode, dispatcher);
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext sendLog(String label, String data, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        SakashoLogData sakashoLogData = new SakashoLogData();
        sakashoLogData.label = label;
        sakashoLogData.jsonData = data;

        // The single pair is wrapped in a one-element array with jsonMode false. For example,
        // sendLog("x", "y", ...) uploads one entry labeled "x" with data "y".
        return sendLogArray(new SakashoLogData[]{sakashoLogData}, false, onSuccessCallback, onErrorCallback);
    }

    public static SakashoAPICallContext sendLog(SakashoLogData[] sakashoLogDataArray, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        return sendLogArray(sakashoLogDataArray, true, onSuccessCallback, onErrorCallback);
    }
}
