package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCallbacks {

    private static final String TAG = ResponseCallbacks.class.getSimpleName();

    /** Only nested types are provided. */
    private ResponseCallbacks() {
    }

    /**
     * コールバック(レスポンスJSON)
     */
    public interface JsonCallback {
        /**
         * 結果コールバック(レスポンスJSON)
         * @param json Response JSON
         */
        void onResult(JSONObject json) throws JSONException;
    }

}
