/*
 * Sends labeled logs in two steps. It first fetches the log settings, cached under "log", and
 * then, inside the settings callback, filters the entries by verbosity. It then posts either all
 * remaining entries in one batch or only the first one to a single-log path. The wrapping callback
 * forwards errors and the call id to the caller's callback, so the caller sees one outcome for the
 * whole sequence. Before the settings request, entries are checked only for array validity and a
 * count of at most 10; label and data checks wait until the settings arrive.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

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
public class LabeledLogUploader {
    private static final String TAG = LabeledLogUploader.class.getSimpleName();

    private LabeledLogUploader() {
    }

    public static void sendLabeledLogs(final VerboseLogEntry[] entries, final boolean isMulti, final ResponseCallback callback) {
        try {
            ParamValidator.validateArray(entries);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        // More than 10 entries fail before the settings request is sent; exactly 10 is allowed.
        if (entries.length > 10) {
            ErrorNotifier.notifyError(callback, ErrorCodes.TOO_MANY_LOGS, null);
            return;
        }

        // This callback runs on the settings response, which is why entries and isMulti are
        // captured as finals for later use.
        ResponseCallback onRetrieveSettings = new ResponseCallback() {

            @Override
            public final void onResponse(int responseCode, HttpHeaderPair[] headers, byte[] body) {
                String responseBody = StringUtil.bytesToString(body);

                SakashoSystem.isLogEnabled();
                new StringBuilder("onSuccess: ").append(responseBody);

                try {
                    JSONObject root = new JSONObject(responseBody);
                    // verbosity is the player's level, and verbosity_map maps each label to the
                    // level it requires. A missing key or a non-integer value throws
                    // JSONException, which the outer catch handles.
                    int verbosity = root.getInt("verbosity");

                    JSONObject verbosityMap = root.getJSONObject("verbosity_map");
                    List<VerboseLogEntry> allowedEntries = new ArrayList<VerboseLogEntry>();

                    // Build logs array in json
                    for (VerboseLogEntry entry : entries) {
                        String label = entry.label;
                        String jsonData = entry.jsonData;

                        try {
                            // One bad entry aborts the whole call with INVALID_PARAMETER, even if
                            // earlier entries passed, and nothing is sent.
                            ParamValidator.validateString(label);
                            ParamValidator.validateString(jsonData);
                        }
                        catch (IllegalArgumentException e) {
                            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
                            return;
                        }

                        // A label missing from the settings map fails the whole call rather than
                        // skipping that entry.
                        if (!verbosityMap.has(label)) {
                            ErrorNotifier.notifyError(callback, ErrorCodes.UNKNOWN_LOG_LABEL, null);
                            return;
                        }

                        int labelVerbosity = verbosityMap.getInt(label);

                        // A label level of 100 always passes; otherwise the entry passes when the
                        // player's level is at least the label's. For example, with player level
                        // 2, a label at level 3 is skipped, while a label at 2 or 100 passes.
                        if (labelVerbosity == 100 || verbosity >= labelVerbosity) {
                            allowedEntries.add(entry);
                        }
                        else {
                            SakashoSystem.isLogEnabled();
                            new StringBuilder("Log skipped, player verbosity:").append(verbosity).append(", labelverbosity:").append(labelVerbosity);
                        }
                    }

                    // If every entry was filtered out, no log request is sent, and the caller gets
                    // a success with the settings response code and headers but an empty body.
                    if (allowedEntries.size() > 0) {
                        if (isMulti) {
                            JSONArray logsArray = new JSONArray();
                            for (VerboseLogEntry entry : allowedEntries) {
                                // Check size
                                int dataSize = StringUtil.stringToBytes(entry.jsonData).length;
                                if (dataSize > (64 * 1024)) {
                                    ErrorNotifier.notifyError(callback, ErrorCodes.LOG_DATA_TOO_LARGE, null);
                                    return;
                                }

                                // Add log object to json array
                                try {
                                    JSONObject log = new JSONObject();
                                    // jsonData must parse as a JSON object; it is nested as an
                                    // object, not as a string.
                                    JSONObject data = new JSONObject(entry.jsonData);
                                    log.put("label", entry.label);
                                    log.put("json_data", data);
                                    logsArray.put(log);
                                }
                                catch (JSONException e) {
                                    ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_LOG_JSON, null);
                                    return;
                                }
                            }
                            JSONObject root2 = new JSONObject();
                            try {
                                root2.put("logs", logsArray);
                            }
                            catch (JSONException e) {
                                ErrorNotifier.notifyError(callback, e.getMessage());
                                return;
                            }

                            // Make and send request
                            SakashoRequest request = new SakashoRequest();
                            request.apiPath = "/v1/log/multi";
                            request.httpMethod = 1;
                            request.body = new CookedRequestBody(root2.toString());
                            request.send(new CookedResponseDelegate(callback));
                        }
                        else {
                            // create body from the first allowed entry
                            VerboseLogEntry entry = allowedEntries.get(0);

                            JSONObject json;
                            try {
                                json = new JSONObject(entry.jsonData);
                            }
                            catch (JSONException e1) {
                                ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_LOG_JSON, null);
                                return;
                            }

                            JSONObject root2 = new JSONObject();
                            try {
                                root2.put("label", entry.label);
                                root2.put("json_data", json);
                            }
                            catch (JSONException e2) {
                                ErrorNotifier.notifyError(callback, "System error");
                                return;
                            }

                            SakashoRequest request = new SakashoRequest();
                            request.apiPath = "/v1/log";
                            request.httpMethod = 1;
                            request.body = new CookedRequestBody(root2.toString());
                            request.send(new CookedResponseDelegate(callback));
                        }
                    }
                    else {
                        callback.onResponse(responseCode, headers, StringUtil.EMPTY_BYTES);
                    }
                }
                catch (JSONException e) {
                    // This catch covers only the settings parse and the map lookups; entry-level
                    // JSON errors are handled in their own catches above.
                    ErrorNotifier.notifyError(callback, "Can't parse response JSON or Label value not integer: " + responseBody);
                }
            }

            // Errors from the settings request go straight to the caller, so a failed settings
            // fetch sends no logs.
            @Override
            public final void onError(int responseCode, String errorCode, byte[] body) {
                callback.onError(responseCode, errorCode, body);
            }

            // The wrapper reports the caller's call id rather than one of its own.
            @Override
            public final int getCallId() {
                return callback.getCallId();
            }

        };

        StringBuilder path = new StringBuilder();
        path.append("/v1/log/settings");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = path.toString();
        // Caching is turned on only for the settings request, under the name "log"; the log
        // requests themselves do not set it.
        request.useCache = true;
        request.cacheName = "log";

        request.send(new CookedResponseDelegate(onRetrieveSettings, true));
    }

}
