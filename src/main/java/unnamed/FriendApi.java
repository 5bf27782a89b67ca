/*
 * Builds and sends friend-list, friend-request, favorite and friend-limit requests. Each method
 * creates a fresh request, fills in its path, method code and optional JSON body, then hands the
 * callback to a response delegate. Methods that take id arrays validate them first; on failure
 * they report INVALID_PARAMETER through the callback and send nothing. Methods with JSON bodies
 * report build failures the same way. Ids go straight into the path, joined by commas, so one
 * request can name several targets. No state is shared between calls.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendApi {

    public static void getFriends(int page, int ipp, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        // Page and items-per-page are appended unchecked; for example, page 2 and ipp 20 give
        // "/v1/friends?page=2&ipp=20".
        request.apiPath = "/v1/friends?page=" + page + "&ipp=" + ipp;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void sendFriendRequest(int recipientid, boolean isAutoAccept, ResponseCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("/v1/friend_requests");
        builder.append("/" + recipientid);
        // The query flag is added only when auto-accept is requested; otherwise the path ends at
        // the recipient id, as in "/v1/friend_requests/7".
        if (isAutoAccept) {
            builder.append("?auto_acception=true");
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 1;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void getReceivedFriendRequests(int page, int ipp, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/friend_requests/received_request?page=" + page + "&ipp=" + ipp;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void getSentFriendRequests(int page, int ipp, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/friend_requests/sent_request?page=" + page + "&ipp=" + ipp;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void acceptFriendRequest(int senderid, ResponseCallback callback) {
        String path = "/" + senderid;

        SakashoRequest request = new SakashoRequest();
        // The sender id sits between the collection and the action; for example, sender 5 gives
        // "/v1/friend_requests/5/acception".
        request.apiPath = "/v1/friend_requests" + path + "/acception";
        request.httpMethod = 2;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void refuseFriendRequest(int senderid, ResponseCallback callback) {
        String path = "/" + senderid;

        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/friend_requests" + path + "/refusal";
        request.httpMethod = 2;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void deleteFriend(int id, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/friends/" + id;
        request.httpMethod = 3;

        request.send(new CookedResponseDelegate(callback));
    }
    
    /**
     * Uses the same path form as a sent request's target, with method code 3; for example, id 9
     * gives "/v1/friend_requests/9", while deleteFriend uses "/v1/friends/9".
     */
    public static void cancelFriendRequest(int id, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/friend_requests/" + id;
        request.httpMethod = 3;

        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * The limit goes in the JSON body, not the path; the path is the fixed limit resource that
     * getFriendLimit also reads.
     */
    public static void setFriendLimit(int limit,ResponseCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("/v1/friends/limit");
        JSONObject root = new JSONObject();

        try {
            root.put("friend_limit", limit);
        }
        catch (JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 2;
        request.body = new CookedRequestBody(root.toString());

        request.send(new CookedResponseDelegate(callback));
    }

    public static void getFriendLimit(ResponseCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("/v1/friends/limit");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();

        request.send(new CookedResponseDelegate(callback));
    }

    public static void setFavoriteFriends(int[] ids, int isFavorite, ResponseCallback callback) {
        // A null array becomes empty before validation, so null and empty behave the same from
        // here on; whether validateInts accepts an empty array decides if the request is sent.
        if (ids == null) {
            ids = new int[0];
        }
        StringBuilder builder = new StringBuilder();

        try {
            ParamValidator.validateInts(ids);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        // Ids are joined with commas into one path segment; for example, ids {3, 8} give
        // "/v1/friends/3,8/favorite".
        builder.append("/v1/friends").append("/").append(StringUtil.join(ids, ",")).append("/favorite");
        JSONObject root = new JSONObject();

        try {
            // isFavorite is sent as an integer value, not a boolean.
            root.put("favorite", isFavorite);
        }
        catch (JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 2;
        request.body = new CookedRequestBody(root.toString());

        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * Unlike setFavoriteFriends, this method does not replace a null array, so null handling rests
     * on validateInts.
     */
    public static void refuseFriendRequests(int[] senderids, ResponseCallback callback) {
        StringBuilder builder = new StringBuilder();
        try {
            ParamValidator.validateInts(senderids);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        
        // For example, senders {4, 6} give "/v1/friend_requests/4,6/refusal".
        builder.append("/v1/friend_requests").append("/").append(StringUtil.join(senderids, ",")).append("/refusal");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 2;

        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * Player ids are strings, so they are URL-encoded before going into the path. The data string
     * must parse as a JSON object; it is sent under "player_saved_data" next to the limit.
     */
    public static void setPlayerFriendLimit(String[] playerIds, String data, boolean use, int limit, ResponseCallback callback) {
        try {
            ParamValidator.validateStrings(playerIds);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        StringBuilder builder = new StringBuilder();
        // For example, ids {"p1", "p2"} give "/v1/player/p1,p2/friends/limit?dont_delete=true".
        builder.append("/v1/player").append("/").append(EncodingUtils.joinUrlEncoded(playerIds, ",")).append("/friends/limit").append("?dont_delete=true");

        JSONObject savedata;
        try {
            savedata = new JSONObject(data);
        }
        catch (JSONException e) {
            // A data string that does not parse as a JSON object reports INVALID_JSON_DATA, and no
            // request is sent.
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_JSON_DATA, null);
            return;
        }

        JSONObject root = new JSONObject();
        try {
            root.put("friend_limit", limit);
            root.put("player_saved_data", savedata);
        }
        catch (JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        // The use flag picks the method code: 2 when true and 4 when false. The path and body are
        // the same either way.
        request.httpMethod = (use ? 2 : 4);
        request.body = new CookedRequestBody(root.toString());

        request.send(new CookedResponseDelegate(callback));
    }
}
