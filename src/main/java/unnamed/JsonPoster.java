/*
 * Logs players in and keeps the device's login data. Each login-type method builds a JSON body and
 * hands it to login, which posts it with device data. On a good answer, login sets the SDK's
 * player id, saves any user_token and device_name into the stored login data, and updates the
 * session before calling back. The stored data is one JSON object per device hash, read and
 * rewritten whole by loginData and saveLoginData; activateDevice, switchPlayer and getPlayerStatus
 * send it back as their body. The social-login starts hand off to linkage classes, and several
 * platforms answer with an error at once.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player creation and login. A login-type call posts to a token path with the device data; on
 * success the answer's player_id becomes the SDK's player, the player_session_id cookie its
 * session, and a user_token (with the device_name) in the answer becomes the device login data,
 * kept in the core's storage under the device hash (the device's uiid). The device logs in again
 * with that data.
 */
public final class JsonPoster {

    /**
     * Prefix of the storage key; the device hash is appended to it, so each device hash has its
     * own entry.
     */
    private static final String DEVICE_LOGIN_DATA = "SAKASHO_DEVICE_LOGIN_DATA.";

    private JsonPoster() {
    }

    public static void createPlayer(ResponseCallback callback) {
        login("/v1/token", new JSONObject(), callback);
    }

    /**
     * Device login with the device login data.
     */
    public static void activateDevice(ResponseCallback callback) {
        // Posts the stored object as it is; with nothing stored the body is an empty object, since
        // loginData never returns null.
        login("/v1/token/device", loginData(deviceHash()), callback);
    }

    public static void switchPlayer(int playerId, ResponseCallback callback) {
        try {
            // put changes only the freshly loaded copy, so player_id goes into the request body
            // and is not written back to storage.
            login("/v1/token/switch", loginData(deviceHash()).put("player_id", playerId), callback);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
        }
    }

    public static void createPlayerFromPassphraseWithPlayerId(int playerId, String passphrase,
            boolean keepOtherPlayerDevices, ResponseCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("player_id", playerId);
            body.put("passphrase", passphrase);
            body.put("keep_other_player_devices", keepOtherPlayerDevices);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
            return;
        }
        login("/v1/token/passphrase", body, callback);
    }

    /**
     * The server tells the state of the device's player from the device login data.
     */
    public static void getPlayerStatus(ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/token/status";
        request.httpMethod = 1;
        // This is not a login: the answer passes to the callback unchanged, and the player id and
        // session stay as they are.
        request.body = new CookedRequestBody(loginData(deviceHash()).toString());
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * Forgets the device login data and the session.
     */
    public static void clearDeviceLoginData() {
        // Stores null under the device's key in place of the login data, then drops the session.
        SakashoSystem.saveString(DEVICE_LOGIN_DATA + deviceHash(), null);
        SakashoRequest.clearSession();
    }

    /**
     * Leaves an event log of the player and the device first; the data is cleared once the log is
     * sent.
     */
    public static void clearDeviceLoginDataWithLog(final ResponseCallback callback) {
        LogEntry entry = new LogEntry();
        entry.eventId = "clear_device_login_data";
        try {
            // device_name is read before anything is cleared; a missing one is left out of the
            // log, since put drops a null value.
            entry.jsonData = new JSONObject().put("player_id", SakashoRequest.getPlayerId())
                    .put("device_name", loginData(deviceHash()).opt("device_name")).toString();
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
            return;
        }
        // The data is cleared only when the log is accepted; on a log error it stays, and the
        // error passes to the caller.
        LogSubmitter.sendLogs(new LogEntry[] { entry }, new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] body) {
                clearDeviceLoginData();
                callback.onResponse(statusCode, headers, body);
            }

            @Override
            public void onError(int statusCode, String errorCode, byte[] body) {
                callback.onError(statusCode, errorCode, body);
            }

            @Override
            public int getCallId() {
                return callback.getCallId();
            }
        });
    }

    public static void setDeviceName(String deviceHash, String deviceName) {
        saveLoginData(deviceHash, "device_name", deviceName);
    }

    public static void setUserToken(String deviceHash, String userToken) {
        saveLoginData(deviceHash, "user_token", userToken);
    }

    public static void getDeviceName(String deviceHash, ResponseCallback callback) {
        answerLoginData(deviceHash, "device_name", callback);
    }

    public static void getUserToken(String deviceHash, ResponseCallback callback) {
        answerLoginData(deviceHash, "user_token", callback);
    }

    /**
     * These platform starts send nothing and report at once: DEFAULT_ERROR here, NOT_IMPLEMENTED
     * for Apple, and NOT_SUPPORTED for both Twitter calls.
     */
    public static void createPlayerFromGameCenter(ResponseCallback callback) {
        ErrorNotifier.notifyError(callback, ErrorCodes.DEFAULT_ERROR, null);
    }

    public static void createPlayerFromApple(ResponseCallback callback) {
        ErrorNotifier.notifyError(callback, ErrorCodes.NOT_IMPLEMENTED, null);
    }

    public static void createPlayerFromTwitter(boolean keepOtherPlayerDevices, ResponseCallback callback) {
        ErrorNotifier.notifyError(callback, ErrorCodes.NOT_SUPPORTED, null);
    }

    public static void getTwitterAuthenticateUrl(boolean keepOtherPlayerDevices, ResponseCallback callback) {
        ErrorNotifier.notifyError(callback, ErrorCodes.NOT_SUPPORTED, null);
    }

    /**
     * There is no Twitter flow to cancel.
     */
    public static void cancelCreatePlayerFromTwitterBeforeOauth() {
    }

    public static void createPlayerFromFacebookToken(String token, boolean keepOtherPlayerDevices, ResponseCallback callback) {
        try {
            // A token that fails the string check ends as INVALID_PARAMETER, and no request is
            // made.
            ParamValidator.validateString(token);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        try {
            login("/v1/token/facebook", new JSONObject().put("access_token", token).put("keep_other_player_devices", keepOtherPlayerDevices), callback);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
        }
    }

    // The browser flows: the start opens the authenticate URL (or hands it to the game), the call
    // after OAuth logs in through login.

    public static void createPlayerFromFacebook(boolean keepOtherPlayerDevices, ResponseCallback callback) {
        FacebookLinkage.createPlayerFromFacebookWithBrowser(keepOtherPlayerDevices, callback);
    }

    public static void getFacebookAuthenticateUrl(boolean keepOtherPlayerDevices, ResponseCallback callback) {
        FacebookLinkage.createPlayerFromFacebookWithBrowserJson(keepOtherPlayerDevices, callback);
    }

    public static void cancelCreatePlayerFromFacebookBeforeOauth() {
        FacebookLinkage.clearCallback();
    }

    public static void createPlayerFromLine(boolean keepOtherPlayerDevices, ResponseCallback callback) {
        LineLinkage.createPlayerFromLine(keepOtherPlayerDevices, callback);
    }

    public static void getLineAuthenticateUrl(boolean keepOtherPlayerDevices, ResponseCallback callback) {
        LineLinkage.createPlayerFromLineTracked(keepOtherPlayerDevices, callback);
    }

    public static void cancelCreatePlayerFromLineBeforeOauth() {
        LineLinkage.clearCallback();
    }

    public static void createPlayerFromAppleWithBrowser(boolean useBrowser, ResponseCallback callback) {
        AppleBrowserApi.createPlayerFromAppleWithBrowser(useBrowser, callback);
    }

    /**
     * Google's sign-in activity, in its "create" mode, hands the ID token to createWithIdToken.
     */
    public static void createPlayerFromGoogle(boolean keepOtherPlayerDevices, ResponseCallback callback) {
        // A true result from the client-id check ends the call here, before any sign-in starts.
        if (GoogleLinkage.checkClientId(callback)) {
            return;
        }
        // Static fields hold the callback and the flag until the sign-in answers; a second call
        // before then replaces the first caller's.
        GoogleLinkage.callback = callback;
        GoogleLinkage.keepOtherPlayerDevices = keepOtherPlayerDevices;
        GoogleLinkage.startGoogleSignIn("create");
    }

    public static void createWithIdToken(boolean keepOtherPlayerDevices, String idToken, ResponseCallback callback) {
        try {
            login("/v1/token/google", new JSONObject().put("id_token", idToken).put("keep_other_player_devices", keepOtherPlayerDevices), callback);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
        }
    }

    /**
     * Posts a login-type call; a good answer makes its player and session the SDK's.
     */
    public static void login(String apiPath, JSONObject body, final ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = apiPath;
        request.httpMethod = 1;
        request.body = new CookedRequestBody(body.toString());
        // Asks the request layer to send the device data with this post.
        request.enableDeviceData(true);
        request.send(new CookedResponseDelegate(new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] body) {
                try {
                    // player_id is required: a body without it, or one that is not JSON, becomes
                    // INVALID_RESPONSE_JSON, and then the session is not updated and the response
                    // is not passed on.
                    JSONObject json = new JSONObject(StringUtil.bytesToString(body));
                    SakashoRequest.setPlayerId(json.getInt("player_id"));
                    // Without user_token the stored data is left alone. With it, device_name is
                    // saved first, and a missing device_name removes any old one because put drops
                    // null values.
                    if (json.has("user_token")) {
                        saveLoginData(deviceHash(), "device_name", JsonFieldReader.getString(json, "device_name", null));
                        saveLoginData(deviceHash(), "user_token", json.getString("user_token"));
                    }
                } catch (JSONException e) {
                    ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_RESPONSE_JSON, null);
                    return;
                }
                // Runs after the player id is set, handing the request layer's current session
                // token to the login state.
                SakashoLogin.updateSessionId(SakashoRequest.getSessionToken());
                callback.onResponse(statusCode, headers, body);
            }

            @Override
            public void onError(int statusCode, String errorCode, byte[] body) {
                callback.onError(statusCode, errorCode, body);
            }

            @Override
            public int getCallId() {
                // The call id is forwarded so the wrapper counts as the caller's own call.
                return callback.getCallId();
            }
        }));
    }

    private static String deviceHash() {
        // The uiid field of the core's device data, or an empty hash when that field is missing.
        return JsonFieldReader.getString(SakashoSystem.getDeviceData(), "uiid", "");
    }

    private static JSONObject loginData(String deviceHash) {
        String json = SakashoSystem.loadString(DEVICE_LOGIN_DATA + deviceHash);
        try {
            // Nothing stored, or stored text that is not a JSON object, both give an empty object,
            // so a damaged entry acts like no entry.
            return json != null ? new JSONObject(json) : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void saveLoginData(String deviceHash, String key, String value) {
        try {
            // Reads the object, changes one key and writes the whole object back, so the other
            // keys survive. For example, stored {"device_name":"a"} plus user_token "t" gives
            // {"device_name":"a","user_token":"t"}.
            SakashoSystem.saveString(DEVICE_LOGIN_DATA + deviceHash, loginData(deviceHash).put(key, value).toString());
        } catch (JSONException e) {
            throw new RuntimeException("Can't happen!", e);
        }
    }

    private static void answerLoginData(String deviceHash, String key, ResponseCallback callback) {
        try {
            // Answers at once with status 200 and a one-key object; a key that is not stored gives
            // {}, since put drops the null that opt returns.
            JSONObject json = new JSONObject().put(key, loginData(deviceHash).opt(key));
            callback.onResponse(200, new HttpHeaderPair[0], StringUtil.stringToBytes(json.toString()));
        } catch (JSONException e) {
            throw new RuntimeException("Can't happen!", e);
        }
    }

}
