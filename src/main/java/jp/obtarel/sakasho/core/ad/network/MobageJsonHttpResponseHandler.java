package jp.obtarel.sakasho.core.ad.network;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiError;

/**
 * A handler of JSON answers: the body as a JSONObject to onSuccess, and every failure (no JSON
 * included) as an ApiError to onError unless a subclass takes onFailure itself.
 */
public class MobageJsonHttpResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(String content) {
        JSONObject response;
        try {
            response = new JSONObject(content);
        } catch (JSONException e) {
            // A body that isn't a JSON object, e.g. a JSON array, goes to onFailure with the parse
            // error.
            onFailure(e, content);
            return;
        }
        onSuccess(response);
    }

    public void onSuccess(JSONObject response) {
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // The code is 0 and the message is the throwable's text. No response is passed.
        onError(new ApiError(0, String.valueOf(error)), null);
    }

    /**
     * A JSON-RPC error reply: its error object's code and message.
     */
    public void onError(JSONObject response) {
        // An error object gives its code and message. Otherwise the "error" field's text is used
        // with code 0: {"error":"x"} gives ApiError(0, "x").
        JSONObject error = response.optJSONObject("error");
        onError(error == null ? new ApiError(0, response.optString("error"))
                : new ApiError(error.optInt("code"), error.optString("message")), response);
    }

    public void onError(ApiError error, JSONObject response) {
    }

}
