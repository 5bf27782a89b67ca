package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for log sending api communication.
 */
public class LogSubmitter {
    private static final String TAG = LogSubmitter.class.getSimpleName();

    private LogSubmitter() {
    }

    /**
     * Sends the given event logs together with the device data.
     */
    public static void sendLogs(LogEntry[] logs, ResponseCallback callback) {
        // A null array is treated as empty, so the request still goes out with an empty logs
        // array.
        if (logs == null) {
            logs = new LogEntry[0];
        }

        JSONArray logsArray = new JSONArray();

        // Maximum 10 logs can be sent
        if (logs.length > 10) {
            ErrorNotifier.notifyError(callback, ErrorCodes.TOO_MANY_LOGS, null);
            return;
        }

        // Build logs array in json
        for (LogEntry log : logs) {
            // Any invalid entry aborts the whole batch; none of the logs are sent.
            String eventId = log.eventId;
            String jsonData = log.jsonData;

            // Event id must not be empty and can't start with: _
            if (eventId == null || eventId.length() == 0 || eventId.startsWith("_")) {
                ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_EVENT_ID, null);
                return;
            }

            // Starts as true so that a null jsonData counts as a read error without any parsing.
            boolean readError = true;
            if (jsonData != null) {
                // check if jsonData contains a valid json object
                try {
                    new JSONObject(jsonData);
                    readError = false;
                }
                catch (JSONException e) {
                    readError = true;
                }
            }
            if (readError) {
                ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_JSON_DATA, null);
                return;
            }

            // Add log object to json array
            try {
                JSONObject entry = new JSONObject();
                JSONObject data = new JSONObject(log.jsonData);
                entry.put("event_id", log.eventId);
                entry.put("json_data", data);
                logsArray.put(entry);
            }
            catch (JSONException e) {
                // jsonData was already validated above
            }
        }

        // Build root json data, multiple log json objects need to be wraped in multi log object
        JSONObject root = new JSONObject();
        // Device data is attached once per batch, not per log.
        JSONObject deviceData = SakashoSystem.getDeviceData();
        try {
            root.put("logs", logsArray);
            root.put("device_data", deviceData);
        }
        catch (JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
            return;
        }

        // Make and send request
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/hadoop_log/multi";
        request.httpMethod = 1;
        request.body = new CookedRequestBody(root.toString());

        // This delegate gets an extra true flag that the plain calls in the other classes do not
        // pass.
        request.send(new CookedResponseDelegate(callback, true));
    }
}
