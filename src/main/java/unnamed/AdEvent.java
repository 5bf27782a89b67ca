package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad event: its name and when it happened (null until it is first sent), kept as JSON in the
 * resend queue.
 */
public class AdEvent {

    public String name;
    public Long timestamp;

    AdEvent(String name) {
        this.name = name;
    }

    public AdEvent(JSONObject json) throws JSONException {
        name = json.getString("name");
        // A null or missing timestamp reads back as null, not 0.
        timestamp = json.isNull("timestamp") ? null : json.getLong("timestamp");
    }

    void fillJson(JSONObject json) throws JSONException {
        json.put("name", name);
        // org.json drops the key when the value is null, so a null timestamp is stored as absent.
        json.put("timestamp", timestamp);
    }

}
