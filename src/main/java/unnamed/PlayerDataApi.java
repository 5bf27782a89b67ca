package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's data, by data name, under /v1/player/<names> (the path of the "AndSave" calls'
 * saved data), and the search for players under /v1/players/search.
 */
public final class PlayerDataApi {

    public static void loadPlayerData(String[] dataNames, boolean force, ResponseCallback callback) {
        // path() has already reported an invalid name list, so a null result just ends the call.
        String path = path(dataNames, callback);
        if (path != null) {
            // Without force the path carries no query at all.
            RequestSender.send(path + (force ? "?force=true" : ""), 0, callback);
        }
    }

    /**
     * normal picks PUT, else PATCH, as the other saves do. values, when given, must be a JSON
     * object; it is saved as "player_saved_data" beside the conflict keys and the versions.
     */
    public static void savePlayerData(String[] dataNames, String conflictKeys, boolean normal, long[] versionValues, String values, ResponseCallback callback) {
        String path = path(dataNames, callback);
        if (path == null) {
            return;
        }
        JSONObject savedata = null;
        try {
            if (values != null) {
                // Parsed here so that malformed JSON fails before any request, and is sent as an
                // object rather than a string.
                savedata = new JSONObject(values);
            }
        } catch (JSONException e) {
            // Bad JSON in values is reported as INVALID_JSON_DATA; nothing is sent.
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_JSON_DATA, null);
            return;
        }
        // A null values leaves "player_saved_data" out of the body; versionValues goes as a JSON
        // array.
        RequestSender.send(path, normal ? 2 : 4, callback, "conflict_keys", conflictKeys, "versions", versionValues,
                "player_saved_data", savedata);
    }

    public static void getPlayerData(int[] playerIds, String[] dataNames, ResponseCallback callback) {
        try {
            // The ids are checked before the names, but both failures report the same
            // INVALID_PARAMETER code.
            ParamValidator.validateInts(playerIds);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        String path = path(dataNames, callback);
        if (path != null) {
            // For example, ids {1, 2} and names {"a"} give "/v1/player/a?player_ids=1,2".
            RequestSender.send(path + "?player_ids=" + StringUtil.join(playerIds, ","), 0, callback);
        }
    }

    public static void deletePlayerData(String[] dataNames, ResponseCallback callback) {
        String path = path(dataNames, callback);
        if (path != null) {
            // Method code 3, with no body.
            RequestSender.send(path, 3, callback);
        }
    }

    /**
     * The key is required; each null condition is left out of the query.
     */
    public static void searchForPlayer(String key, String equalTo, Integer numberFrom, Integer numberTo, String stringStartsWith, boolean onlyFriends, boolean excludeAccountBan, String[] cachedKeys, int searchOrderMask, int maxCount, int offset, ResponseCallback callback) {
        try {
            ParamValidator.validateString(key);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // Strings are URL encoded; the Integer bounds go in as plain numbers.
        StringBuilder sb = new StringBuilder("/v1/players/search?key=").append(EncodingUtils.urlEncode(key));
        if (equalTo != null) {
            sb.append("&equal_to=").append(EncodingUtils.urlEncode(equalTo));
        }
        if (numberFrom != null) {
            sb.append("&number_from=").append(numberFrom);
        }
        if (numberTo != null) {
            sb.append("&number_to=").append(numberTo);
        }
        if (stringStartsWith != null) {
            sb.append("&string_starts_with=").append(EncodingUtils.urlEncode(stringStartsWith));
        }
        if (cachedKeys != null) {
            sb.append("&cached_keys=").append(EncodingUtils.joinUrlEncoded(cachedKeys, ","));
        }
        // These are always sent, even at their defaults; for example,
        // "&only_friends=false&exclude_account_ban=false".
        sb.append("&only_friends=").append(onlyFriends).append("&exclude_account_ban=").append(excludeAccountBan)
                .append("&search_order=").append(searchOrderMask).append("&max_count=").append(maxCount).append("&offset=").append(offset);
        RequestSender.send(sb.toString(), 0, callback);
    }

    /**
     * The data names, at least one and none empty, URL encoded into one path segment; null after
     * reporting them invalid.
     */
    private static String path(String[] dataNames, ResponseCallback callback) {
        try {
            ParamValidator.validateStrings(dataNames);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return null;
        }
        // For example, names "a" and "b" give "/v1/player/a,b".
        return "/v1/player/" + EncodingUtils.joinUrlEncoded(dataNames, ",");
    }

}
