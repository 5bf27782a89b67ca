package unnamed;

import android.content.Intent;
import android.net.Uri;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Apple linkage in the browser, in the shape of LineLinkage: one pending flow at a time. The
 * start gets the authenticate URL and a temporary token and opens the URL in the browser, or hands
 * the URL without the token to the callback; once the OAuth redirect is back, the call after OAuth
 * links the player (request type 0) or logs in the player of the Apple ID (request type 1) with
 * that token.
 */
public final class AppleBrowserApi {
    /**
     * The state of the one pending flow; a new start replaces it, so an earlier flow's callback
     * gets nothing more.
     */
    private static ResponseCallback callback;
    private static String temporaryToken;
    private static int requestType;
    private static boolean useBrowser;

    private AppleBrowserApi() {
    }

    /** discordAfterLinking is not implemented (未実装 in the facade's doc) and is not sent. */
    public static void linkWithApple(boolean discordAfterLinking, ResponseCallback cb) {
        // Linking always goes through the browser.
        requestAuthenticateUrl(0, true, cb);
    }

    public static void createPlayerFromAppleWithBrowser(boolean useBrowser, ResponseCallback cb) {
        requestAuthenticateUrl(1, useBrowser, cb);
    }

    /**
     * The step after OAuth of the pending flow, for the activity that the redirect reaches; nothing
     * without a pending flow.
     */
    public static void callAfterOauth() {
        if (callback == null) {
            return;
        }
        // Any type but 1 is handled as a link.
        if (requestType == 1) {
            callCreatePlayerFromAppleWithBrowserAfterOauth();
        } else {
            callLinkWithAppleAfterOauth();
        }
    }

    public static void callLinkWithAppleAfterOauth() {
        JSONObject json = afterOauthBody();
        if (json == null) {
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/apple_linkage";
        request.httpMethod = 1;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(new PendingCallback() {
            @Override
            public void onResponse(int status, HttpHeaderPair[] headers, byte[] body) {
                // The callback answers before the token is cleared; the callback stays, so a later
                // callAfterOauth without a new start reports TEMPORARY_PARAMS_MISSING.
                callback.onResponse(status, headers, body);
                resetTemporaryParams();
            }
        }));
    }

    public static void callCreatePlayerFromAppleWithBrowserAfterOauth() {
        JSONObject json = afterOauthBody();
        if (json != null) {
            // The token is cleared right after the login is sent, not when it is answered.
            JsonPoster.login("/v1/token/apple", json, callback);
            resetTemporaryParams();
        }
    }

    private static void requestAuthenticateUrl(int type, boolean browser, ResponseCallback cb) {
        // Set before the request so that the response handler uses this flow's settings.
        callback = cb;
        requestType = type;
        useBrowser = browser;
        SakashoRequest request = new SakashoRequest();
        // e.g. type 1 gives /v1/apple_linkage/authenticate_url?request_type=1.
        request.apiPath = "/v1/apple_linkage/authenticate_url?request_type=" + type;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(new PendingCallback() {
            @Override
            public void onResponse(int status, HttpHeaderPair[] headers, byte[] body) {
                try {
                    JSONObject json = new JSONObject(StringUtil.bytesToString(body));
                    // Stored in both branches: the call after OAuth sends it.
                    temporaryToken = JsonFieldReader.getString(json, "temporary_token");
                    if (!useBrowser) {
                        // The token stays here and is kept out of the caller's response.
                        json.remove("temporary_token");
                        callback.onResponse(status, headers, StringUtil.stringToBytes(json.toString()));
                        return;
                    }
                    Uri authenticateUrl = Uri.parse(JsonFieldReader.getString(json, "authenticate_url"));
                    // In the browser branch the callback gets no answer until the call after
                    // OAuth.
                    SakashoSystem.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, authenticateUrl));
                } catch (JSONException e) {
                    ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_RESPONSE, null);
                    resetTemporaryParams();
                }
            }
        }));
    }

    /**
     * The body of the call after OAuth; null, after TEMPORARY_PARAMS_MISSING was reported, when no
     * flow is pending.
     */
    private static JSONObject afterOauthBody() {
        // Both must be set; a token is held only from a start's answer until a reset.
        if (callback == null || temporaryToken == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.TEMPORARY_PARAMS_MISSING, null);
            resetTemporaryParams();
            return null;
        }
        try {
            return new JSONObject().put("temporary_token", temporaryToken);
        } catch (JSONException e) {
            // put with a string name and a string value does not throw here.
            throw new RuntimeException("Can't happen!", e);
        }
    }

    private static void resetTemporaryParams() {
        // Only the token is cleared; the callback and type stay until the next start.
        temporaryToken = null;
    }

    /**
     * Errors go to the pending callback, which ends the flow; a cleared callback drops them.
     */
    private abstract static class PendingCallback implements ResponseCallback {
        @Override
        public void onError(int status, String reason, byte[] body) {
            if (callback != null) {
                callback.onError(status, reason, body);
                resetTemporaryParams();
            }
        }

        @Override
        public int getCallId() {
            // 0 when no flow has started.
            return callback != null ? callback.getCallId() : 0;
        }
    }
}
