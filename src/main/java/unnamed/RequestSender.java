package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request: a path, a method code and, when keys and values are given after the
 * callback, a JSON body of them. A null value leaves its key out; an array becomes a JSON array.
 */
public final class RequestSender {

    private RequestSender() {
    }

    public static void send(String apiPath, int httpMethod, ResponseCallback callback, Object... body) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = apiPath;
        request.httpMethod = httpMethod;
        // With no pairs the request goes without a body.
        if (body.length > 0) {
            JSONObject json = new JSONObject();
            try {
                // body must hold key and value pairs with String keys; an odd count or a
                // non-String key throws here, outside the catch.
                for (int i = 0; i < body.length; i += 2) {
                    Object value = body[i + 1];
                    // Primitive arrays are converted too; for example, int[]{1, 2} becomes [1,2].
                    json.put((String) body[i], value != null && value.getClass().isArray() ? new JSONArray(value) : value);
                }
            } catch (JSONException e) {
                // For example, a NaN score; it is reported with its message and nothing is sent.
                ErrorNotifier.notifyError(callback, e.getMessage());
                return;
            }
            request.body = new CookedRequestBody(json.toString());
        }
        request.send(new CookedResponseDelegate(callback));
    }

}
