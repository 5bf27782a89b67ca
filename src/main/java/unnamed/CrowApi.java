package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crow accounts: create a player from Crow's player key and token (a login, like the other
 * create-player calls), link the current player, and search linked players.
 */
public final class CrowApi {

    private CrowApi() {
    }

    /**
     * A login-type call (JsonPoster.login): on success the answer's player and session become the
     * SDK's.
     */
    public static void createPlayer(String crowPlayerKey, String crowPlayerToken, boolean force, ResponseCallback callback) {
        // Key and token must both be non-empty, or nothing is sent.
        if (!ContentChecks.validStrings(callback, crowPlayerKey, crowPlayerToken)) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("crow_player_key", crowPlayerKey);
            body.put("crow_player_token", crowPlayerToken);
            body.put("force", force);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }
        JsonPoster.login("/v1/token/crow", body, callback);
    }

    public static void link(String crowPlayerKey, String crowPlayerToken, ResponseCallback callback) {
        if (!ContentChecks.validStrings(callback, crowPlayerKey, crowPlayerToken)) {
            return;
        }
        // This is not a login: the SDK's player and session stay as they are.
        RequestSender.send("/v1/crow_linkage", 1, callback,
                "crow_player_key", crowPlayerKey, "crow_player_token", crowPlayerToken);
    }

    /**
     * GET /v1/crow_linkage/players?search_keys=a,b[&page_key=..], each value URL-encoded; a null
     * page key (the first page) is left out.
     */
    public static void searchLinkedPlayers(String pageKeys, String[] searchKeys, ResponseCallback callback) {
        // Only the search keys are checked. The page key may be null.
        try {
            ParamValidator.validateStrings(searchKeys);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // Each key is encoded before the join, so a comma inside a key stays encoded and cannot
        // split the list.
        RequestSender.send("/v1/crow_linkage/players?search_keys=" + EncodingUtils.joinUrlEncoded(searchKeys, ",")
                + (pageKeys != null ? "&page_key=" + EncodingUtils.urlEncode(pageKeys) : ""), 0, callback);
    }
}
