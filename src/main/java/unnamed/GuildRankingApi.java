/*
 * Static methods for guild ranking endpoints under /v1/straw/guild_ranking, each keyed by a
 * ranking_id string that is validated and then URL-encoded as the first path segment. Reads send
 * method code 0, with any id list carried as a comma-joined query value; postScore sends method
 * code 1 with a JSON body that includes a parsed JSON object. A rejected argument, unparsable
 * saved data or a failure to build the body is reported through ErrorNotifier via the callback and
 * ends the call before a request is made.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ギルドランキングAPIを公開するクラス
 */
public final class GuildRankingApi {

    /**
     * ギルドのスコアを取得します
     * @param ranking_id ランキングID
     * @param guild_ids ギルドID
     * @param callback callback
     */
    public static void getGuildScores(
            String ranking_id,
            int[] guild_ids,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            // Both arguments are checked before use: ranking_id is then encoded into the path, and
            // guild_ids is joined into the query.
            ParamValidator.validateString(ranking_id);
            ParamValidator.validateArray(guild_ids);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/" + EncodingUtils.urlEncode(ranking_id));

        String ids = StringUtil.join(guild_ids, ",");

        // With ranking r1 and the ids joined by the comma separator, the path reads
        // /v1/straw/guild_ranking/r1/guild/score?guild_ids= followed by that list.
        String path = "/v1/straw/guild_ranking" + apiPath + "/guild/score?guild_ids=" + ids;

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 自プレイヤーの周辺ランキングを取得します。
     * @param ranking_id ランキングID
     * @param callback callback
     */
    public static void getAroundRanking(
            String ranking_id,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            ParamValidator.validateString(ranking_id);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/" + EncodingUtils.urlEncode(ranking_id));

        // /around takes no player id; the path names only the ranking.
        String path = "/v1/straw/guild_ranking" + apiPath + "/around";

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 自プレイヤーのスコアを登録します。
     * @param ranking_id ランキングID
     * @param score スコア
     * @param my_guild_score_unique_key 自身のギルドスコアのユニークキー
     * @param my_guild_score 自身のギルドスコア
     * @param names 表示用名前
     * @param player_saved_data ランキングに紐つくプレイヤー情報（JSON文字列）
     * @param replace スコアを置き換えるかどうかのフラグ
     * @param callback callback
     */
    public static void postScore(
            String ranking_id,
            int score,
            String my_guild_score_unique_key,
            int my_guild_score,
            String[] names,
            String player_saved_data,
            boolean replace,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            ParamValidator.validateString(ranking_id);
            // names must pass validateStringArray before the loop below reads names.length.
            ParamValidator.validateStringArray(names);
            ParamValidator.validateString(player_saved_data);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/" + EncodingUtils.urlEncode(ranking_id));

        String path = "/v1/straw/guild_ranking" + apiPath + "/score";

        JSONObject playerSavedData;
        try {
            // player_saved_data must be a JSON object string; it is parsed up front and nested as
            // an object, so a malformed non-empty string ends the call with INVALID_JSON before the
            // body is built.
            playerSavedData = new JSONObject(player_saved_data);
        } catch (JSONException e) {
            // A parse failure is reported as INVALID_JSON, not INVALID_ARGUMENT, so the callback
            // can tell bad JSON apart from a rejected parameter.
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_JSON, null);
            return;
        }

        JSONObject _requestBody = new JSONObject();
        try {
            _requestBody.put("score", score);
            // my_guild_score_unique_key is not validated and goes into the body as given.
            _requestBody.put("my_guild_score_unique_key", my_guild_score_unique_key);
            _requestBody.put("my_guild_score", my_guild_score);
            // names is copied element by element into a JSONArray in its original order, so it is
            // sent as a JSON list.
            JSONArray _names = new JSONArray();
            for (int _i = 0; _i < names.length; ++_i) {
                _names.put(names[_i]);
            }
            _requestBody.put("names", _names);
            // The parsed object is nested as a JSON object, so the saved data is not sent a second
            // time as an escaped string.
            _requestBody.put("player_saved_data", playerSavedData);
            // replace is sent as a JSON boolean.
            _requestBody.put("replace", replace);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 1;
        request.body = new CookedRequestBody(_requestBody.toString());
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * メンバーのスコアを取得します
     * @param ranking_id ランキングID
     * @param player_ids プレイヤーID
     * @param callback callback
     */
    public static void getMemberScores(
            String ranking_id,
            int[] player_ids,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            ParamValidator.validateString(ranking_id);
            ParamValidator.validateArray(player_ids);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/" + EncodingUtils.urlEncode(ranking_id));

        String ids = StringUtil.join(player_ids, ",");

        // Same shape as getGuildScores, with /member/score and a player_ids query value.
        String path = "/v1/straw/guild_ranking" + apiPath + "/member/score?player_ids=" + ids;

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ランキングを取得します。
     * @param ranking_id ランキングID
     * @param callback callback
     */
    public static void getTopRanking(
            String ranking_id,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            ParamValidator.validateString(ranking_id);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/" + EncodingUtils.urlEncode(ranking_id));

        // /top, like /around, takes only the ranking segment.
        String path = "/v1/straw/guild_ranking" + apiPath + "/top";

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
}
