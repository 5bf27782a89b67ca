package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Achievements: read records, claim prizes, and claim while saving player data, in the shape of
 * DailyAchievementApi. RepeatedAchievementApi uses the same three requests on its own resource.
 */
public final class AchievementsApi {

    private AchievementsApi() {
    }

    public static void getAchievements(String[] achievementIds, ResponseCallback callback) {
        getRecords("/v1/achievements", achievementIds, callback);
    }

    public static void unlockAchievements(String[] achievementIds, ResponseCallback callback) {
        claim("/v1/achievements", achievementIds, callback);
    }

    /**
     * "/achievements" goes after the data keys in the /v1/player path.
     */
    public static void savePlayerData(String[] achievementIds, String[] dataKeys, String saveKey, boolean isForce, boolean cloudSaveWithoutCommit, ResponseCallback callback) {
        claimAndSave("/achievements", achievementIds, dataKeys, saveKey, isForce, callback,
                "cloud_save_without_commit", cloudSaveWithoutCommit);
    }

    public static void updateAchievementExp(String[] achievementIds, int[] expValues, ResponseCallback callback) {
        // The same POST as the unlock, with exp_values added to the body.
        claim("/v1/achievements", achievementIds, callback, "exp_values", expValues);
    }

    public static void savePlayerDataWithExp(String[] achievementIds, String[] dataKeys, String saveKey, boolean isForce, boolean cloudSaveWithoutCommit, int[] expValues, ResponseCallback callback) {
        claimAndSave("/achievements", achievementIds, dataKeys, saveKey, isForce, callback,
                "cloud_save_without_commit", cloudSaveWithoutCommit, "exp_values", expValues);
    }

    /**
     * GET of the records of the given keys, joined with commas into one path segment.
     */
    static void getRecords(String resourcePath, String[] keys, ResponseCallback callback) {
        try {
            // A key list the validator refuses ends in INVALID_PARAMETER and no request.
            ParamValidator.validateRequiredArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // Each key is URL-encoded before the join; e.g. ids a and b give /v1/achievements/a,b.
        RequestSender.send(resourcePath + "/" + EncodingUtils.joinUrlEncoded(keys, ","), 0, callback);
    }

    /**
     * POST of {"unique_keys":[...]} and the extra pairs (a null value is left out).
     */
    static void claim(String resourcePath, String[] keys, ResponseCallback callback, Object... extra) {
        try {
            ParamValidator.validateRequiredArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // player_saved_data is null for a plain claim.
        RequestSender.send(resourcePath, 1, callback, pairs(keys, null, extra));
    }

    /**
     * Claim and save as DailyAchievementApi.savePlayerDailyAchievements does: the data keys form the
     * /v1/player path segment, the saved data must parse as a JSON object, and force chooses PUT
     * (code 2) over PATCH (code 4).
     */
    static void claimAndSave(String resource, String[] keys, String[] dataKeys, String savedData, boolean force, ResponseCallback callback, Object... extra) {
        JSONObject saved;
        try {
            ParamValidator.validateRequiredArray(keys);
            ParamValidator.validateRequiredArray(dataKeys);
            ParamValidator.validateString(savedData);
            // Parsed here, so a string that is not a JSON object fails before any request.
            saved = new JSONObject(savedData);
        } catch (IllegalArgumentException | JSONException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // e.g. data keys a and b give /v1/player/a,b/achievements?dont_delete=true.
        RequestSender.send("/v1/player/" + EncodingUtils.joinUrlEncoded(dataKeys, ",") + resource
                + "?dont_delete=true", force ? 2 : 4, callback, pairs(keys, saved, extra));
    }

    private static Object[] pairs(String[] keys, JSONObject saved, Object[] extra) {
        // Names and values alternate: unique_keys, the keys, player_saved_data, the data, then the
        // extras in order.
        List<Object> pairs = new ArrayList<Object>(Arrays.asList("unique_keys", keys, "player_saved_data", saved));
        // The extras are appended as given, so they must come as name, value pairs.
        pairs.addAll(Arrays.asList(extra));
        return pairs.toArray();
    }
}
