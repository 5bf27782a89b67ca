/*
 * Static methods that each turn their arguments into one SakashoRequest against a path under
 * /v1/straw/guild and send it, with the caller's callback wrapped in a CookedResponseDelegate.
 * Methods that take strings or arrays usually check them with ParamValidator first; on rejection
 * they report INVALID_ARGUMENT through ErrorNotifier and return without sending. The path is then
 * built from fixed segments, decimal int ids, URL-encoded strings and, for list calls, query
 * parameters. Calls that carry data put it in a JSONObject body, and a failure to build that body
 * is reported instead of sending. The class holds no fields, so calls share no state and need no
 * order.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ギルドAPIを公開するクラス
 * ギルドへの加入や脱退機能を提供します
 */
public final class GuildApi {

    /**
     * ギルドへの加入リクエストを承認します。
     * @param player_id プレイヤーID
     * @param callback callback
     */
    public static void acceptGuildRequest(
            int player_id,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // The int is written in decimal, so a player id of 42 yields the path
        // "/v1/straw/guild/request/42/acceptance"; a negative id keeps its minus sign.
        apiPath.append("/" + player_id);

        // The id segment built above is the only variable part, placed between the fixed prefix
        // and the trailing action segment.
        String path = "/v1/straw/guild/request" + apiPath + "/acceptance";

        // A new SakashoRequest is made on every call and configured through its public fields;
        // nothing is reused between calls.
        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        // Method code 1 with no body: the player id in the path is the whole payload.
        request.httpMethod = 1;
        // send hands the request off; the result reaches the caller only through the delegate
        // wrapping callback, since this method returns nothing.
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドを作成します。
     * @param name ギルド名
     * @param description ギルドの説明
     * @param policy_id ギルドポリシーのID
     * @param auto_accept 加入リクエスト受理の自動化フラグ（True: 自動承認, False: 手動承認）
     * @param callback callback
     */
    public static void createGuild(
            String name,
            String description,
            int policy_id,
            boolean auto_accept,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            // Both strings are checked before anything is built; if either is rejected, the
            // IllegalArgumentException is caught below and no request is made.
            ParamValidator.validateString(name);
            ParamValidator.validateString(description);
        } catch (IllegalArgumentException e) {
            // The caller learns of the bad argument only through the callback, by INVALID_ARGUMENT
            // with a null third argument; the method itself does not throw.
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // Creation goes to the bare guild root; updateGuild uses the same path with method code 2
        // and one extra field.
        apiPath.append("/v1/straw/guild");

        // The int and boolean arguments go in as JSON number and boolean values, not as strings.
        JSONObject _requestBody = new JSONObject();
        try {
            _requestBody.put("name", name);
            _requestBody.put("description", description);
            // The server field is "policy_id" even though updateGuild names its
            // argument guild_policy_id; both send the same key.
            _requestBody.put("policy_id", policy_id);
            _requestBody.put("auto_accept", auto_accept);
        } catch (JSONException e) {
            // A JSONException while filling the body is reported with a plain message instead of
            // an error code, and the request is dropped.
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 1;
        // The body is serialized to a JSON string once, here, just before sending.
        request.body = new CookedRequestBody(_requestBody.toString());
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドを解散します
     * @param callback callback
     */
    public static void deleteGuild(
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // The method takes no id and sends no body; the path names only the action, under method
        // code 1.
        apiPath.append("/v1/straw/guild/delete");

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 見習いから指定プレイヤーを外します。
     * @param player_id プレイヤーID
     * @param callback callback
     */
    public static void deleteMinaraiMember(
            int player_id,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // player_id becomes the last path segment, so 9 gives /v1/straw/guild/minarai/member/9.
        apiPath.append("/" + player_id);

        String path = "/v1/straw/guild/minarai/member" + apiPath;

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        // Method code 3, the same code the chat API's deleteMessage uses.
        request.httpMethod = 3;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドに所属するメンバーリストを取得します。
     * @param guild_id ギルドID
     * @param callback callback
     */
    public static void getGuildMembers(
            int guild_id,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // guild_id sits between the guild root and /members, so 12 gives
        // /v1/straw/guild/12/members.
        apiPath.append("/" + guild_id);

        String path = "/v1/straw/guild" + apiPath + "/members";

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        // Method code 0 with no body, as in every read call in this class that passes its inputs
        // in the path or query.
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 引数に指定されたギルドの卒業生リストを取得します。
     * @param guild_id ギルドID
     * @param page ページ番号
     * @param ipp 1ページあたりのアイテム数
     * @param callback callback
     */
    public static void getGraduates(
            int guild_id,
            int page,
            int ipp,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // The query is appended right after the id segment, so guild 5 with page 2 and ipp 20
        // gives /v1/straw/guild/graduate/5?page=2&ipp=20.
        apiPath.append("/" + guild_id);

        apiPath.append("?");
        // page and ipp are written in decimal and are not range-checked here; zero or negative
        // values are sent as given.
        apiPath.append("page=" + page);
        apiPath.append("&");
        apiPath.append("ipp=" + ipp);

        String path = "/v1/straw/guild/graduate" + apiPath;

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 指定した見習いのメンバーリストを取得します。
     * @param minarai_id 見習いID
     * @param callback callback
     */
    public static void getMinaraiMembers(
            int minarai_id,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // minarai_id fills the path the way guild_id does in getGuildMembers, so 4 gives
        // /v1/straw/guild/minarai/4/members.
        apiPath.append("/" + minarai_id);

        String path = "/v1/straw/guild/minarai" + apiPath + "/members";

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ランクを含む複数ギルドの情報を取得します。
     * @param guild_ids ギルドIDのリスト
     * @param callback callback
     */
    public static void getGuildsWithRank(
            int[] guild_ids,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            // An array rejected here never reaches StringUtil, so the path below is only built
            // for arrays the validator accepts.
            ParamValidator.validateArray(guild_ids);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // All ids go into one path segment, joined with the comma separator passed to
        // StringUtil.join.
        String ids = StringUtil.join(guild_ids, ",");
        apiPath.append("/" + ids);

        // The joined ids go between /multiple and /with_rank; getGuildsPlateType builds the same
        // shape ending in /plate_type.
        String path = "/v1/straw/guild/multiple" + apiPath + "/with_rank";

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 自分の所属するギルドに参加しているメンバー情報を取得します。
     * @param callback callback
     */
    public static void getMyGuildMembers(
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // The literal segment me takes the place of an id, so the call needs no argument besides
        // the callback.
        apiPath.append("/v1/straw/guild/me/members");

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ランクを含む自身のギルド情報を取得します。
     * @param callback callback
     */
    public static void getMyGuildWithRank(
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // Same request shape as getGuildWithRank, with me in place of a numeric guild id.
        apiPath.append("/v1/straw/guild/me/with_rank");

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 自プレイヤーのギルド状態を取得します。
     * @param callback callback
     */
    public static void getMyGuildStatus(
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // A fixed path with no parameters and no body; everything comes back through the callback.
        apiPath.append("/v1/straw/guild/me/status");

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 現在所属中の見習い（is_minarai=True）か、現在所属中のギルド（is_minarai=False）を卒業します。
     * @param guild_id ギルドID
     * @param is_minarai 見習いを卒業するかどうかのフラグ
     * @param callback callback
     */
    public static void postGraduate(
            int guild_id,
            boolean is_minarai,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // Here the guild id travels in the JSON body rather than the path, so the path is
        // constant.
        apiPath.append("/v1/straw/guild/graduate");

        JSONObject _requestBody = new JSONObject();
        try {
            _requestBody.put("guild_id", guild_id);
            // is_minarai goes in as a JSON boolean beside guild_id.
            _requestBody.put("is_minarai", is_minarai);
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

    /**
     * ギルドに加入します。
     * @param guild_id 加入先のID
     * @param callback callback
     */
    public static void joinGuild(
            int guild_id,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/" + guild_id);

        // guild_id becomes the final segment, so 8 gives /v1/straw/guild/join/8.
        String path = "/v1/straw/guild/join" + apiPath;

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        // Method code 1 with no body; joinGuild, joinMinarai and requestGuild differ only in their
        // path prefix.
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 指定したマスターの見習いに加入します。
     * @param master_id マスターID
     * @param callback callback
     */
    public static void joinMinarai(
            int master_id,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // master_id, not a minarai id, is what goes into the path, so 3 gives
        // /v1/straw/guild/minarai/join/3.
        apiPath.append("/" + master_id);

        String path = "/v1/straw/guild/minarai/join" + apiPath;

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 現在所属している見習いから脱退する。
     * @param callback callback
     */
    public static void leaveMinarai(
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // No id argument: the path and method code alone make up the call.
        apiPath.append("/v1/straw/guild/minarai/leave");

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ギルド内における自身の情報を更新します。
     * @param created_at 作成日時
     * @param guild_member_data ギルドメンバーが保持しているデータ
     * @param callback callback
     */
    public static void updateMemberData(
            String created_at,
            String guild_member_data,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            // created_at is checked before it is encoded into the path, and guild_member_data
            // before it goes into the body; a rejection stops both.
            ParamValidator.validateString(created_at);
            ParamValidator.validateString(guild_member_data);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // Unlike the int ids, created_at is free text, so it is URL-encoded to keep characters
        // such as spaces or slashes from breaking the path segment.
        apiPath.append("/" + EncodingUtils.urlEncode(created_at));

        // The path is finished before the body is built, unlike createGuild; the order has no
        // effect because send is the last step.
        String path = "/v1/straw/guild/me/member_data" + apiPath;

        JSONObject _requestBody = new JSONObject();
        try {
            // guild_member_data is stored as a JSON string value and is not parsed, unlike
            // player_saved_data in GuildRankingApi.postScore.
            _requestBody.put("guild_member_data", guild_member_data);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        // Method code 2 with a body, the same code updateGuild and updateMinarai use.
        request.httpMethod = 2;
        request.body = new CookedRequestBody(_requestBody.toString());
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 引数に指定されたギルドに加入リクエストを送信します。
     * @param guild_id ギルドID
     * @param callback callback
     */
    public static void requestGuild(
            int guild_id,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/" + guild_id);

        // guild_id is the final segment, so 8 gives /v1/straw/guild/request/8; acceptGuildRequest
        // adds /acceptance after a player id on the same prefix.
        String path = "/v1/straw/guild/request" + apiPath;

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 条件にマッチするギルドを検索します。
     * null の条件はクエリに含めません。
     * @param name 検索したい文字列
     * @param guild_policy_id ギルドポリシーID
     * @param master_player_id ギルドマスタープレイヤーID
     * @param auto_accept 自動リクエスト承認の状況
     * @param is_recruiting_minarai 見習い募集フラグ
     * @param updated_at_minarai 見習いの更新時刻
     * @param sort_order 並び順
     * @param page ページ番号
     * @param ipp 1ページあたりのアイテム数
     * @param callback callback
     */
    public static void searchGuildsWithRank(
            String name,
            Integer guild_policy_id,
            Integer master_player_id,
            Integer auto_accept,
            Integer is_recruiting_minarai,
            Integer updated_at_minarai,
            Integer sort_order,
            int page,
            int ipp,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // Only page and ipp are always sent; each nullable filter below is added only when
        // non-null, so a null leaves the parameter out instead of sending a default.
        apiPath.append("/v1/straw/guild/search/guild_with_rank");

        // The ? opens the query once here, so each later filter can begin with & without checking
        // whether it is first.
        apiPath.append("?");
        apiPath.append("page=" + page);
        apiPath.append("&");
        apiPath.append("ipp=" + ipp);

        if (null != name) {
            apiPath.append("&");
            // name is the one filter that is URL-encoded and, unlike the strings in other methods,
            // it is not validated; the Integer filters are written in decimal, so guild_policy_id
            // 3 adds &guild_policy_id=3.
            apiPath.append("name=" + EncodingUtils.urlEncode(name));
        }

        if (null != guild_policy_id) {
            apiPath.append("&");
            apiPath.append("guild_policy_id=" + guild_policy_id);
        }

        if (null != master_player_id) {
            apiPath.append("&");
            apiPath.append("master_player_id=" + master_player_id);
        }

        if (null != auto_accept) {
            apiPath.append("&");
            // auto_accept is an Integer here rather than the boolean that createGuild takes, so it
            // goes out as a number.
            apiPath.append("auto_accept=" + auto_accept);
        }

        // updated_at_minarai is added before is_recruiting_minarai, the reverse of the parameter
        // order; with page 1, ipp 10 and only sort_order 2 set, the query is
        // ?page=1&ipp=10&sort_order=2.
        if (null != updated_at_minarai) {
            apiPath.append("&");
            apiPath.append("updated_at_minarai=" + updated_at_minarai);
        }

        if (null != is_recruiting_minarai) {
            apiPath.append("&");
            apiPath.append("is_recruiting_minarai=" + is_recruiting_minarai);
        }

        if (null != sort_order) {
            apiPath.append("&");
            apiPath.append("sort_order=" + sort_order);
        }

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドを更新します。
     * @param name ギルド名
     * @param description ギルドの説明
     * @param guild_policy_id ギルドポリシーのID
     * @param auto_accept 加入リクエスト受理の自動化フラグ（True: 自動承認, False: 手動承認）
     * @param is_recruiting 見習いの募集フラグ
     * @param callback callback
     */
    public static void updateGuild(
            String name,
            String description,
            int guild_policy_id,
            boolean auto_accept,
            boolean is_recruiting,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            ParamValidator.validateString(name);
            ParamValidator.validateString(description);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // Same path as createGuild; the two calls differ by method code and by the extra
        // is_recruiting key.
        apiPath.append("/v1/straw/guild");

        JSONObject _requestBody = new JSONObject();
        try {
            // All five fields go out on every call; this method cannot leave one out.
            _requestBody.put("name", name);
            _requestBody.put("description", description);
            _requestBody.put("policy_id", guild_policy_id);
            _requestBody.put("auto_accept", auto_accept);
            // is_recruiting is sent as a JSON boolean.
            _requestBody.put("is_recruiting", is_recruiting);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 2;
        request.body = new CookedRequestBody(_requestBody.toString());
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 見習いを更新します。
     * @param description 見習いの内容説明文
     * @param is_recruiting 見習いを募集するかどうかのフラグ
     * @param callback callback
     */
    public static void updateMinarai(
            String description,
            boolean is_recruiting,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            ParamValidator.validateString(description);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // The path carries no id; the body holds only description and is_recruiting.
        apiPath.append("/v1/straw/guild/minarai");

        JSONObject _requestBody = new JSONObject();
        try {
            _requestBody.put("description", description);
            _requestBody.put("is_recruiting", is_recruiting);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 2;
        request.body = new CookedRequestBody(_requestBody.toString());
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ランクを含むギルド情報を取得します。
     * @param guild_id ギルドID
     * @param callback callback
     */
    public static void getGuildWithRank(
            int guild_id,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/" + guild_id);

        // Guild 6 gives /v1/straw/guild/6/with_rank; getGuildPlateType differs only in the last
        // segment.
        String path = "/v1/straw/guild" + apiPath + "/with_rank";

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 協力バトルポイントを送信します。
     * @param player_id プレイヤーID
     * @param guild_id ギルドID
     * @param request_at リクエスト時刻
     * @param quest_id クエストID
     * @param point ポイント
     * @param callback callback
     */
    public static void postCooperativeBattlePoint(
            int player_id,
            int guild_id,
            int request_at,
            int quest_id,
            int point,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/v1/straw/guild/cooperative_battle_point");

        JSONObject _requestBody = new JSONObject();
        // Each of the five ints goes under a key equal to its parameter name, as a JSON number.
        try {
            _requestBody.put("player_id", player_id);
            _requestBody.put("guild_id", guild_id);
            _requestBody.put("request_at", request_at);
            _requestBody.put("quest_id", quest_id);
            _requestBody.put("point", point);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        // Method code 1 with the body; nothing here is validated, so zero or negative values are
        // sent as given.
        request.httpMethod = 1;
        request.body = new CookedRequestBody(_requestBody.toString());
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドランクポイントを送信します。
     * @param guild_id ギルドID
     * @param give_type_key give_type_key
     * @param give_type_value give_type_value
     * @param point ギルドランクのポイント
     * @param callback callback
     */
    public static void postGuildRankPoint(
            int guild_id,
            String give_type_key,
            int give_type_value,
            int point,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            // Only the string argument is checked; the three ints are sent unchecked.
            ParamValidator.validateString(give_type_key);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/v1/straw/guild/guild_rank_point");

        JSONObject _requestBody = new JSONObject();
        try {
            // give_type_key is sent as a string and give_type_value as a number, beside guild_id
            // and point.
            _requestBody.put("guild_id", guild_id);
            _requestBody.put("give_type_key", give_type_key);
            _requestBody.put("give_type_value", give_type_value);
            _requestBody.put("point", point);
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

    /**
     * 複数ギルドのプレート種別を取得します。
     * @param guild_ids ギルドIDのリスト
     * @param callback callback
     */
    public static void getGuildsPlateType(
            int[] guild_ids,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            // Same guard as getGuildsWithRank, so the join below only runs on an array the
            // validator accepts.
            ParamValidator.validateArray(guild_ids);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        String ids = StringUtil.join(guild_ids, ",");
        apiPath.append("/" + ids);

        // Same shape as getGuildsWithRank, ending in /plate_type instead of /with_rank.
        String path = "/v1/straw/guild/multiple" + apiPath + "/plate_type";

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドのプレート種別を取得します。
     * @param guild_id ギルドID
     * @param callback callback
     */
    public static void getGuildPlateType(
            int guild_id,
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/" + guild_id);

        // Guild 6 gives /v1/straw/guild/6/plate_type.
        String path = "/v1/straw/guild" + apiPath + "/plate_type";

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 協力ランクのおすすめを取得します。
     * @param callback callback
     */
    public static void getCooperativeRankRecommend(
            ResponseCallback callback
    ) {

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // A fixed path with method code 0, no arguments and no body.
        apiPath.append("/v1/straw/guild/cooperative_rank/recommend");

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
}
