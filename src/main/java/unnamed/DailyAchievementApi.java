/*
 * Wraps daily achievement endpoints: listing all, listing by keys, posting keys and saving keys
 * for players. Each method that takes arrays validates them before building anything and reports
 * INVALID_PARAMETER to the callback on failure without sending. Keys go either comma-joined into
 * the path or as a unique_keys JSON array in the body. The save method also parses caller-supplied
 * JSON text and picks its method code from forceSave.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DailyAchievementApi
{
    public static void getDailyAchievements(ResponseCallback callback)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("/v1/daily_achievements");
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
    
    public static void getDailyAchievementsByKeys(String[] dailyAchievementKeys, ResponseCallback callback)
    {
        try {
            ParamValidator.validateRequiredArray(dailyAchievementKeys);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        // Keys are encoded one by one and joined with commas into a single path segment, e.g.
        // {"login","quest"} gives /v1/daily_achievements/login,quest.
        final String dailyAchievementKeysArrStr = EncodingUtils.joinUrlEncoded(dailyAchievementKeys, ",");
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/daily_achievements/" + dailyAchievementKeysArrStr;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
    
    public static void postDailyAchievements(String[] dailyAchievementKeys, final ResponseCallback callback)
    {
        try {
            ParamValidator.validateRequiredArray(dailyAchievementKeys);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final StringBuilder builder = new StringBuilder();
        builder.append("/v1/daily_achievements");
        final JSONObject json = new JSONObject();
        try {
            // Keys are copied in order into a JSON array; duplicates are kept exactly as given.
            final JSONArray uniqueKeys = new JSONArray();
            for (int i = 0; i < dailyAchievementKeys.length; ++i) {
                uniqueKeys.put(dailyAchievementKeys[i]);
            }
            json.put("unique_keys", uniqueKeys);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 1;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(callback));
    }
    
    public static void savePlayerDailyAchievements(String[] dailyAchievementKeys, String[] playerIds, String playerSaved, boolean isReceived, boolean forceSave, final ResponseCallback callback)
    {
        JSONObject playerSavedJson;
        try {
            ParamValidator.validateRequiredArray(dailyAchievementKeys);
            ParamValidator.validateRequiredArray(playerIds);
            ParamValidator.validateString(playerSaved);

            // playerSaved must be JSON object text; malformed text raises JSONException, which is
            // reported here as a bad parameter rather than as a build failure.
            playerSavedJson = new JSONObject(playerSaved);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final StringBuilder builder = new StringBuilder();
        // Player ids are joined into one path segment, e.g. {"p1","p2"} gives
        // /v1/player/p1,p2/daily_achievements?dont_delete=true; the dont_delete flag is always
        // sent.
        builder.append("/v1/player").append("/").append(EncodingUtils.joinUrlEncoded(playerIds, ",")).append("/daily_achievements").append("?dont_delete=true");
        final JSONObject json = new JSONObject();
        int httpMethod;
        try {
            final JSONArray uniqueKeys = new JSONArray();
            for (int i = 0; i < dailyAchievementKeys.length; ++i) {
                uniqueKeys.put(dailyAchievementKeys[i]);
            }
            json.put("unique_keys", uniqueKeys);
            // The parsed object is embedded as a nested JSON object, not as a string, so its
            // fields arrive as structured data.
            json.put("player_saved_data", playerSavedJson);
            json.put("as_received", isReceived);
            // forceSave picks method code 2, otherwise 4; this choice sits inside the try block
            // but cannot itself throw.
            httpMethod = forceSave ? 2 : 4;
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = httpMethod;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(callback));
    }

}
