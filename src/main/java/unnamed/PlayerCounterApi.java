/*
 * Builds the player counter requests. Single reads and updates put the player id and master ids
 * into the path, after validation. A failed check is reported as INVALID_PARAMETER and nothing is
 * sent. The two multiple calls turn their request objects into a JSON array sent as the body field
 * player_counters. They share one path and differ only in method code, 1 for the read and 2 for
 * the update.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player counters: the counter masters under /v1/player_counter_masters, the counters of one
 * player under /v1/player_counters/<player id>, and those of several players together under
 * /v1/player_counters/multiple.
 */
public final class PlayerCounterApi {

    /**
     * A null player id is left out of the query.
     */
    public static void getPlayerCounterMasters(Integer playerId, int limit, int offset, ResponseCallback callback) {
        // For example, playerId 5, limit 10 and offset 0 give ?limit=10&offset=0&player_id=5.
        RequestSender.send("/v1/player_counter_masters?limit=" + limit + "&offset=" + offset
                + (playerId != null ? "&player_id=" + playerId : ""), 0, callback);
    }

    public static void getPlayerCounters(String playerId, int[] masterIds, ResponseCallback callback) {
        try {
            ParamValidator.validateString(playerId);
            // There must be at least one master id.
            ParamValidator.validateInts(masterIds);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // The player id is URL-encoded as one path segment; the master ids follow, joined by
        // commas.
        RequestSender.send("/v1/player_counters/" + EncodingUtils.urlEncode(playerId) + "/" + StringUtil.join(masterIds, ","), 0, callback);
    }

    /**
     * countDelta is added to the counter; a negative one subtracts.
     */
    public static void updatePlayerCounter(String playerId, int masterId, int countDelta, ResponseCallback callback) {
        try {
            ParamValidator.validateString(playerId);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // The master id goes into the path unchecked; only the delta goes in the body.
        RequestSender.send("/v1/player_counters/" + EncodingUtils.urlEncode(playerId) + "/" + masterId, 2, callback, "count_delta", countDelta);
    }

    /**
     * The requests go in a body, so this read is a POST.
     */
    public static void getPlayersCounters(PlayerCounterRequest[] requests, ResponseCallback callback) {
        JSONArray list = new JSONArray();
        try {
            for (PlayerCounterRequest request : requests) {
                // A null name array puts null, which org.json treats as removing the key, so the
                // player's object then holds only player_id.
                list.put(new JSONObject().put("player_id", request.playerId).put("player_counter_master_names",
                        request.playerCounterMasterNames != null ? new JSONArray(request.playerCounterMasterNames) : null));
            }
        } catch (JSONException e) {
            // Any JSON failure is reported with its message and nothing is sent.
            ErrorNotifier.notifyError(callback, e.getMessage());
            return;
        }
        RequestSender.send("/v1/player_counters/multiple", 1, callback, "player_counters", list);
    }

    public static void updatePlayerCounters(PlayerCounterUpdate[] updates, ResponseCallback callback) {
        JSONArray list = new JSONArray();
        try {
            for (PlayerCounterUpdate update : updates) {
                list.put(new JSONObject().put("player_id", update.playerId)
                        .put("player_counter_master_name", update.playerCounterMasterName).put("count_delta", update.countDelta));
            }
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, e.getMessage());
            return;
        }
        // Same path as the read, but method 2; each entry carries its own delta.
        RequestSender.send("/v1/player_counters/multiple", 2, callback, "player_counters", list);
    }

}
