package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads string fields of JSON objects.
 */
public final class JsonFieldReader {

    private JsonFieldReader() {
    }

    /**
     * Throws when the key is missing, like JSONObject.getString.
     */
    public static String getString(JSONObject json, String key) throws JSONException {
        return json.getString(key);
    }

    /**
     * A missing key or a JSON null gives the default.
     */
    public static String getString(JSONObject json, String key, String defaultValue) {
        // The isNull check is needed, because optString would turn a JSON null into the text
        // "null". A null json gives the default too.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        // Non-string values come back as text: 12 gives "12".
        return json.optString(key, defaultValue);
    }

}
