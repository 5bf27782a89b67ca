/*
 * Sends requests that link, unlink and read the player's Facebook linkage, all on the same API
 * path, and reports each outcome through the given callback. Linking validates the token, sends a
 * JSON body and caches the request under "facebook". Unlinking clears that same cache entry first,
 * so the two methods must keep the cache name in step. Reading sends a bare request with no method
 * code or body set.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLinkageApi {
    private static final String TAG = FacebookLinkageApi.class.getSimpleName();

    private FacebookLinkageApi() {
    }

    public static void linkFacebook(String accessToken, boolean isOverwritable, ResponseCallback callback) {
        JSONObject root = new JSONObject();

        try {
            // An invalid token stops the call before any JSON is built or any request is sent, and
            // the callback gets INVALID_PARAMETER.
            ParamValidator.validateString(accessToken);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        try {
            root.put("access_token", accessToken);
            root.put("is_overwritable", isOverwritable);
        }
        catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't create JSON");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/facebook_linkage";
        request.httpMethod = 1;
        request.body = new CookedRequestBody(root.toString());
        // This cache name must match the one cleared in unlinkFacebook, or a stale linkage could
        // be served after unlinking.
        request.useCache = true;
        request.cacheName = "facebook";

        request.send(new CookedResponseDelegate(callback, true));
    }

    public static void unlinkFacebook(ResponseCallback callback) {

        // The cache is dropped before the request is sent, so it is dropped even if the unlink
        // fails.
        ResponseCache.instance.clearCache("facebook");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/facebook_linkage";
        request.httpMethod = 3;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void getFacebookLinkage(ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/facebook_linkage";

        request.send(new CookedResponseDelegate(callback));
    }

}
