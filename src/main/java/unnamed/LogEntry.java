/*
 * Holds one event log entry, an event id and its JSON text, which readFromJson fills from the
 * "eventId" and "jsonData" keys with null passed as the fallback for each.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogEntry {
    public String eventId;
    public String jsonData;

    public final void readFromJson(JSONObject jsonObject) throws JSONException {
        this.eventId = JsonFieldReader.getString(jsonObject, "eventId", null);
        this.jsonData = JsonFieldReader.getString(jsonObject, "jsonData", null);
    }
}
