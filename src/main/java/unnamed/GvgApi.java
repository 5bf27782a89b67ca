package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ギルド対抗戦（GvG）APIを公開するクラス
 * ボス戦の結果通知、ボス情報と履歴の取得、ボスの更新を提供します
 * Paths follow the other straw calls: /v1/straw/gvg/...
 */
public final class GvgApi {

    /**
     * ボス戦の終了を通知します。
     * @param boss_name ボス名
     * @param stage_id ギルドステージID
     * @param is_clear クリアフラグ
     * @param player_ids 参加者のプレイヤーID
     * @param boss_damage_amount ボスへのダメージ量
     * @param remain_participate_amount 残りの参加回数
     * @param defender_guild 防衛側ギルドID
     * @param callback callback
     */
    public static void finishBattle(
            String boss_name,
            int stage_id,
            boolean is_clear,
            int[] player_ids,
            String boss_damage_amount,
            String remain_participate_amount,
            int defender_guild,
            ResponseCallback callback
    ) {
        // Only boss_name and player_ids are checked. A null amount is left out of the body, as
        // JSONObject.put drops null values.
        if (invalid(callback, boss_name, player_ids)) {
            return;
        }

        JSONObject _requestBody = new JSONObject();
        try {
            _requestBody.put("boss_name", boss_name);
            _requestBody.put("stage_id", stage_id);
            _requestBody.put("is_clear", is_clear);
            JSONArray _playerIds = new JSONArray();
            // Ids are copied in order: {7, 9} becomes [7,9].
            for (int _i = 0; _i < player_ids.length; ++_i) {
                _playerIds.put(player_ids[_i]);
            }
            _requestBody.put("player_ids", _playerIds);
            _requestBody.put("boss_damage_amount", boss_damage_amount);
            _requestBody.put("remain_participate_amount", remain_participate_amount);
            _requestBody.put("defender_guild", defender_guild);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        // Method 1 with a JSON body. send puts this under /v1/straw/gvg, giving
        // /v1/straw/gvg/battle/finish.
        send("/battle/finish", 1, _requestBody, callback);
    }

    /**
     * 現在のボスの詳細を取得します。
     * @param boss_name ボス名
     * @param stage_id ギルドステージID
     * @param callback callback
     */
    public static void getBossDetail(
            String boss_name,
            int stage_id,
            ResponseCallback callback
    ) {
        if (invalid(callback, boss_name)) {
            return;
        }
        // The boss name is a path segment, so it is encoded. stage_id is an int and goes into the
        // query as is.
        send("/boss/" + EncodingUtils.urlEncode(boss_name) + "?stage_id=" + stage_id, 0, null, callback);
    }

    /**
     * ボスの防衛履歴を取得します。
     * @param owner_guild オーナーギルド
     * @param boss ボスID
     * @param callback callback
     */
    public static void getDefenceHistory(
            String owner_guild,
            int boss,
            ResponseCallback callback
    ) {
        if (invalid(callback, owner_guild)) {
            return;
        }
        // The guild is encoded. The boss id is an int and needs no encoding: "guildA" and 4 give
        // /v1/straw/gvg/guildA/boss/4/defence_history.
        send("/" + EncodingUtils.urlEncode(owner_guild) + "/boss/" + boss + "/defence_history", 0, null, callback);
    }

    /**
     * ボスを更新します。
     * @param owner_guild オーナーギルド
     * @param boss ボス
     * @param numbers 数
     * @param available_times 挑戦可能な時間
     * @param callback callback
     */
    public static void updateBoss(
            String owner_guild,
            String boss,
            int numbers,
            String available_times,
            ResponseCallback callback
    ) {
        if (invalid(callback, owner_guild, boss)) {
            return;
        }

        JSONObject _requestBody = new JSONObject();
        try {
            _requestBody.put("numbers", numbers);
            // available_times is not checked. A null one is left out of the body.
            _requestBody.put("available_times", available_times);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        // Method 2 with a body. Both path parts are strings here, so both are encoded.
        send("/" + EncodingUtils.urlEncode(owner_guild) + "/boss/" + EncodingUtils.urlEncode(boss), 2, _requestBody, callback);
    }

    /**
     * ボスの挑戦経緯と結果を取得します。
     * @param owner_guild オーナーギルド
     * @param boss ボスID
     * @param callback callback
     */
    public static void getBattleHistory(
            String owner_guild,
            int boss,
            ResponseCallback callback
    ) {
        if (invalid(callback, owner_guild)) {
            return;
        }
        send("/" + EncodingUtils.urlEncode(owner_guild) + "/boss/" + boss + "/battle_history", 0, null, callback);
    }

    /**
     * ボスリスト（簡易版）を取得します。
     * @param owner_guild オーナーギルド
     * @param is_defeated 撃破状態のリスト
     * @param callback callback
     */
    public static void getBossesSummary(
            String owner_guild,
            int[] is_defeated,
            ResponseCallback callback
    ) {
        // A bad guild or list stops the call before anything is sent.
        if (invalid(callback, owner_guild, is_defeated)) {
            return;
        }
        // The list goes into the query as one comma list, for example "?is_defeated=0,1".
        send("/" + EncodingUtils.urlEncode(owner_guild) + "/boss/summary?is_defeated="
                + StringUtil.join(is_defeated, ","), 0, null, callback);
    }

    /**
     * ボス対戦のマッチを取得します。
     * @param host_uuid ホストのuuid
     * @param opponent_uuid 対戦相手のuuid
     * @param boss ボス名
     * @param availed_time 予約した時間
     * @param callback callback
     */
    public static void getEventMatch(
            String host_uuid,
            String opponent_uuid,
            String boss,
            int[] availed_time,
            ResponseCallback callback
    ) {
        // The three strings are encoded path segments. The times are ints joined as they are: {10,
        // 20} gives availed_time=10,20.
        if (invalid(callback, host_uuid, opponent_uuid, boss, availed_time)) {
            return;
        }
        send("/match/" + EncodingUtils.urlEncode(host_uuid) + "/" + EncodingUtils.urlEncode(opponent_uuid)
                + "/" + EncodingUtils.urlEncode(boss) + "?availed_time=" + StringUtil.join(availed_time, ","),
                0, null, callback);
    }

    /**
     * ボスのプロフィールを更新します。
     * @param owner_guild オーナーギルド
     * @param boss ボス
     * @param times 時間
     * @param callback callback
     */
    public static void updateBossProfile(
            String owner_guild,
            String boss,
            String times,
            ResponseCallback callback
    ) {
        if (invalid(callback, owner_guild, boss)) {
            return;
        }

        JSONObject _requestBody = new JSONObject();
        try {
            _requestBody.put("times", times);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        send("/" + EncodingUtils.urlEncode(owner_guild) + "/boss/" + EncodingUtils.urlEncode(boss) + "/profile", 2, _requestBody, callback);
    }

    /**
     * Parameter validations: the strings go into the path and must not be empty, the id lists
     * must be there. A failure reaches the callback as INVALID_ARGUMENT and nothing is sent.
     */
    private static boolean invalid(ResponseCallback callback, Object... values) {
        try {
            for (Object value : values) {
                // Each value must be an int[] or a String. Anything else throws
                // ClassCastException, which this catch does not take.
                if (value instanceof int[]) {
                    // A null array fails instanceof, so it is checked below as a null String.
                    ParamValidator.validateArray((int[]) value);
                } else {
                    ParamValidator.validateString((String) value);
                }
            }
        } catch (IllegalArgumentException e) {
            // This class reports INVALID_ARGUMENT, where the other API classes use
            // INVALID_PARAMETER.
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return true;
        }
        return false;
    }

    private static void send(String path, int method, JSONObject body, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();

        // Every path is appended here, so each given path must start with "/".
        request.apiPath = "/v1/straw/gvg" + path;
        request.httpMethod = method;
        // GET calls pass null and send no body.
        if (body != null) {
            request.body = new CookedRequestBody(body.toString());
        }
        request.send(new CookedResponseDelegate(callback));
    }
}
