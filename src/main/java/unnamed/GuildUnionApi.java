/*
 * Static methods for guild union endpoints, each building one SakashoRequest and sending it with
 * the callback wrapped in a CookedResponseDelegate. Three reads pass an id in the path or no id at
 * all. postMissionProgress validates its id array, copies it into a JSON body and sends method
 * code 1. The two mission progress calls share one /v2 path and differ only by method code and
 * body, while the other calls use /v1.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ギルドユニオンAPIを公開するクラス
 */
public final class GuildUnionApi {

    /**
     * ギルドユニオンに所属しているメンバーを取得します。
     * @param guild_union_id ギルドユニオンID
     * @param callback callback
     */
    public static void getMembersByGuildUnion(
            int guild_union_id,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/" + guild_union_id);

        // Union 2 gives /v1/straw/guild_union/members_by_guild_union/2.
        String path = "/v1/straw/guild_union/members_by_guild_union" + apiPath;

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドが属するギルドユニオンIDを取得します。
     * @param guild_id ギルドID
     * @param callback callback
     */
    public static void getGuildUnionIdByGuild(
            int guild_id,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/" + guild_id);

        // Guild 5 gives /v1/straw/guild_union/id_by_guild/5.
        String path = "/v1/straw/guild_union/id_by_guild" + apiPath;

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドユニオン ミッション進行状況を取得します。
     * @param callback callback
     */
    public static void getMissionProgress(
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // The one v2 read path in this class; postMissionProgress sends to the same path.
        apiPath.append("/v2/straw/guild_union/mission_progress");

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドユニオンミッションの進行状況を送信します。
     * @param mission_ids mission_ids
     * @param callback callback
     */
    public static void postMissionProgress(
            int[] mission_ids,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            // Checked before the loop below reads mission_ids.length.
            ParamValidator.validateArray(mission_ids);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/v2/straw/guild_union/mission_progress");

        JSONObject _requestBody = new JSONObject();
        try {
            // Ids are copied in order into a JSONArray, so {4, 9} goes out as
            // {"mission_ids":[4,9]}.
            JSONArray _missionIds = new JSONArray();
            for (int _i = 0; _i < mission_ids.length; ++_i) {
                _missionIds.put(mission_ids[_i]);
            }
            _requestBody.put("mission_ids", _missionIds);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 1;
        request.body = new CookedRequestBody(_requestBody.toString());
        request.send(new CookedResponseDelegate(callback));
    }
}
