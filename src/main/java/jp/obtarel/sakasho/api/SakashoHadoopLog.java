package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.LogEntry;
import unnamed.LogSubmitter;

/**
 * Provides methods to call Hadoop Log API.
 */
public class SakashoHadoopLog {
    /**
     * Private constructor, so the class is used only through its static method.
     */
    private SakashoHadoopLog() {
    }
    /**
     * Send log data to the logging server.
     * @param datas array of log entries
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext sendLogToHadoop(SakashoHadoopLogData datas[], SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The dispatcher is built first so that a null-array error goes to onError under this
        // apiId.
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, apiId);
        // Only the array itself is checked for null. A null element makes datas[i].eventId throw
        // NullPointerException in the loop.
        if (datas == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
        } else {
            // Each SakashoHadoopLogData is copied field by field into a new LogEntry, in the same
            // order; an empty array sends zero entries.
            LogEntry logEntries[] = new LogEntry[datas.length];
            for (int i = 0; i < datas.length; ++i) {
                LogEntry entry = new LogEntry();
                entry.eventId = datas[i].eventId;
                entry.jsonData = datas[i].jsonData;
                logEntries[i] = entry;
            }
            LogSubmitter.sendLogs(logEntries, callback);
        }
        return context;
    }
}
