package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event with the app's key, a payload of strings and, for launch and resume, the user id.
 */
public class AnalyticsEvent extends AdEvent {

    public String appKey;
    public Map<String, String> payload = new HashMap<String, String>();
    public String userId;

    public AnalyticsEvent(String eventName) {
        super(eventName);
    }

    public AnalyticsEvent(JSONObject json) throws JSONException {
        super(json);
        // A null default keeps a missing key null rather than an empty string.
        appKey = json.optString("appKey", null);
        userId = json.optString("userId", null);
        // The payload is required; a missing one throws JSONException.
        payload = toMap(json.getJSONObject("payload"));
    }

    @Override
    void fillJson(JSONObject json) throws JSONException {
        super.fillJson(json);
        json.put("appKey", appKey);
        json.put("userId", userId);
        // Stored as a JSON object so the queue can rebuild it with toMap.
        json.put("payload", new JSONObject(payload));
    }

    /**
     * What the servers get: the event with ts as its time (none when null), and the device's duid.
     */
    public JSONObject toJson(Context context, Long ts) throws JSONException {
        JSONObject json = new JSONObject();
        fillJson(json);
        // Replaces the stored timestamp; a null ts removes the key.
        json.put("timestamp", ts);
        json.put("duid", AppInfoProvider.get(context).duid);
        return json;
    }

    static HashMap<String, String> toMap(JSONObject json) throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();
        for (Iterator<String> keys = json.keys(); keys.hasNext();) {
            String key = keys.next();
            map.put(key, json.getString(key));
        }
        return map;
    }

}
