/*
 * Builds and sends guild API calls, with one static method per endpoint and no state shared
 * between calls. Methods that take strings or arrays first check them with ParamValidator. An
 * IllegalArgumentException is reported as INVALID_ARGUMENT through ErrorNotifier, and the method
 * returns before anything is sent. Each method then fills a new SakashoRequest with a path under
 * /v1/guild, a numeric method code and, for writes that carry data, a JSON body. It sends the
 * request with the caller's ResponseCallback wrapped in a CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GuildRequests {

    /**
     * Takes no arguments, so nothing is validated and it goes straight to a bodyless send with
     * method code 1 on the fixed leave path.
     */
    public static void leaveGuild(ResponseCallback delegate) {
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/leave");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param key
     * @param guild_data
     * @param delegate
     */
    public static void setMyData(String key, String guild_data, ResponseCallback delegate) {
        // Both strings must pass validation. A failure is reported with INVALID_ARGUMENT and a
        // null third argument, and the method returns, so no path is built and no request goes
        // out.
        try {
            // 引数チェック
            ParamValidator.validateString(key);
            ParamValidator.validateString(guild_data);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        StringBuilder  sb   = new StringBuilder();
        sb.append("/v1/guild/me/data");
        // URL-encoding the key keeps it as a single path segment, so the key "a/b" becomes
        // "/a%2Fb" and cannot add path levels.
        sb.append("/" + EncodingUtils.urlEncode(key));

        JSONObject json = new JSONObject();
        try {
            // The value travels in the JSON body under guild_data rather than in the path, so it
            // needs no URL encoding.
            json.put("guild_data", guild_data);
        } catch (JSONException e) {
            // JSON failures use the message-string form of notifyError instead of an error code,
            // and return before the request is created.
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 2;
        // The body is the serialized JSON text, for example {"guild_data":"x"} when guild_data is
        // "x".
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));

    }

    /**
     * @param guild_id
     * @param keys
     * @param delegate
     */
    public static void getGuildData(int guild_id, String[] keys, ResponseCallback delegate) {
        // Only keys is validated. guild_id goes into the path as-is, so zero or negative ids are
        // still sent.
        try {
            // 引数チェック
            ParamValidator.validateArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        // Example: guild_id 5 and keys {"hp","mp"} give /v1/guild/5/data/hp,mp. Each key is
        // encoded separately, so a comma inside a key becomes %2C and does not split it.
        final String API_PATH = "/v1/guild/" + guild_id + "/data/" + EncodingUtils.joinUrlEncoded(keys, ",");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = API_PATH;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param key
     * @param guild_data
     * @param delegate
     */
    public static void setMyMemberData(String key, String guild_data, ResponseCallback delegate) {
        // Same checks as setMyData. The difference is the target: the caller's own member record
        // rather than the guild record.
        try {
            // 引数チェック
            ParamValidator.validateString(key);
            ParamValidator.validateString(guild_data);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        // The path uses member_data instead of data, and the parameter named guild_data is stored
        // below under the different JSON key guild_member_data.
        sb.append("/v1/guild/me/member_data");
        sb.append("/" + EncodingUtils.urlEncode(key));

        JSONObject json = new JSONObject();
        try {
            // The server-side key here is guild_member_data, even though the argument is called
            // guild_data, so renaming either side breaks the match.
            json.put("guild_member_data", guild_data);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 2;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));

    }

    /**
     * @param guild_id
     * @param key
     * @param delegate
     */
    public static void getMemberData(int guild_id, String key, ResponseCallback delegate) {
        // Only the key is checked. A failed check returns before the path is built.
        try {
            // 引数チェック
            ParamValidator.validateString(key);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        // Builds /v1/guild/{guild_id}/member_data/{key}, for example guild 7 with key "rank" gives
        // /v1/guild/7/member_data/rank.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild");
        sb.append("/" + guild_id);
        sb.append("/member_data");
        sb.append("/" + EncodingUtils.urlEncode(key));

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * 複数のキーにまとめてデータをセットするAPI
     * @param keys
     * @param guild_data
     * @param delegate
     */
    public static void setMyBulkData(String[] keys, String guild_data, ResponseCallback delegate) {
        // Both the key array and the single value must pass validation before anything is built.
        try {
            // 引数チェック
            ParamValidator.validateArray(keys);
            ParamValidator.validateString(guild_data);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/me/bulk_data");
        // Keys are joined as in getGuildData, for example {"a","b"} gives
        // /v1/guild/me/bulk_data/a,b. The body carries one guild_data value for the whole key
        // list.
        sb.append("/").append(EncodingUtils.joinUrlEncoded(keys, ","));

        JSONObject json = new JSONObject();
        try {
            json.put("guild_data", guild_data);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 2;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param delegate
     */
    public static void deleteRequest(ResponseCallback delegate) {
        // The path names no request id, unlike acceptRequest and rejectRequest, which address one
        // request by id.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/request");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 3;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param page
     * @param ipp
     * @param sort
     * @param delegate
     */
    public static void getRequestsPage(int page, int ipp, int sort, ResponseCallback delegate) {
        // All three values are ints, so they are appended without encoding. Page 2, ipp 20 and
        // sort 1 give /v1/guild/requests?page=2&ipp=20&sort_order=1, and no range is checked.
        String api_path = "/v1/guild/requests" +
                "?page="+page+
                "&ipp="+ipp+
                "&sort_order="+sort;

        SakashoRequest request = new SakashoRequest();
        request.apiPath = api_path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param playerId
     * @param delegate
     */
    public static void removeMember(int playerId, ResponseCallback delegate) {
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/member");
        // Example: playerId 42 gives /v1/guild/member/42. The id is not validated.
        sb.append("/" + playerId);

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        // Member removal uses the same method code 3 as deleteRequest.
        request.httpMethod = 3;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param requestId
     * @param delegate
     */
    public static void acceptRequest(int requestId, ResponseCallback delegate) {
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/request");
        sb.append("/" + requestId);
        // Accepting and rejecting share the /v1/guild/request/{id} prefix and method code 1, and
        // differ only in the final acceptance or rejection segment.
        sb.append("/acceptance");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(delegate));
    }


    /**
     * @param memberIds
     * @param index
     * @param delegate
     */
    public static void orderMembers(int[] memberIds, int index, ResponseCallback delegate) {
        try {
            // Validation goes through the int[] overload, and a failure returns before the JSON is
            // built.
            ParamValidator.validateArray(memberIds);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/member/order");

        JSONObject json = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Copies the ids in array order, so {3,1,2} with index 0 produces member_player_ids
            // [3,1,2] and index 0 in the body.
            for (int i=0, s=memberIds.length; i<s; i++) {
                jsonArray.put(memberIds[i]);
            }
            json.put("member_player_ids", jsonArray);
            json.put("index", index);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 2;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param requestId
     * @param delegate
     */
    public static void rejectRequest(int requestId, ResponseCallback delegate) {
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/request");
        sb.append("/" + requestId);
        // Single-id form of rejectRequests, which rejects many requests in one call.
        sb.append("/rejection");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * Validates the id array, joins it with StringUtil.join and a comma separator, and places the
     * result between /multiple/ and /rejection.
     */
    public static void rejectRequests(int[] requestIds, ResponseCallback delegate) {
        try {
            ParamValidator.validateArray(requestIds);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        // The ids are ints joined directly, so unlike string keys they pass through no URL
        // encoding.
        String request_ids = StringUtil.join(requestIds, ",");

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/request/multiple");
        sb.append("/" + request_ids);
        sb.append("/rejection");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param delegate
     */
    public static void getMyMembers(ResponseCallback delegate) {

        // Fixed path for the caller's own guild. getMembers addresses any guild by id instead.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/me/members");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param guild_id
     * @param delegate
     */
    public static void joinGuild(int guild_id, ResponseCallback delegate) {
        // Example: guild_id 9 gives /v1/guild/join/9 with method code 1 and no body. sendRequest
        // uses /v1/guild/request/{id} instead.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/join");
        sb.append("/" + guild_id);

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * 自分に紐づくギルドを取得
     * @param delegate
     */
    public static void getMyGuild(ResponseCallback delegate) {
        // No id in the path, and no arguments to check.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/me");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param player_ids
     * @param delegate
     */
    public static void getPlayersGuilds(int[] player_ids, ResponseCallback delegate) {
        try {
            // Requires a valid id array, and reports INVALID_ARGUMENT on failure before joining.
            ParamValidator.validateArray(player_ids);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }
        // The joined player ids form one path segment after /v1/guild/players.
        String player_ids_= StringUtil.join(player_ids, ",");

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/players");
        sb.append("/" + player_ids_);

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * ギルドデータを取得
     * @param guild_id
     * @param delegate
     */
    public static void getGuild(int guild_id, ResponseCallback delegate) {
        // Example: guild_id 3 gives /v1/guild/3. The id is not validated.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild");
        sb.append("/" + guild_id);

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * 複数のギルドデータを取得する
     * @param guild_ids
     * @param delegate
     */
    public static void getMultipleGuilds(int[] guild_ids, ResponseCallback delegate) {
        try {
            ParamValidator.validateArray(guild_ids);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        // The /multiple/ segment keeps the joined id list apart from getGuild's single-id path
        // /v1/guild/{id}.
        String guild_ids_ = StringUtil.join(guild_ids, ",");

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/multiple");
        sb.append("/" + guild_ids_);

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * Only page and ipp are mandatory. Each boxed Integer filter and the name are added only when
     * non-null, so a null filter is left out rather than sent as 0.
     */
    public static void searchGuilds(String name, Integer pointFrom, Integer pointTo,
                                    Integer policyId, Integer masterPlayerId, Integer autoAccept,
                                    Integer sortKey, Integer sortOrder,
                                    int page, int ipp,
                                    ResponseCallback delegate) {
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/search");

        // page is always present, so the query starts with "?" here and every later parameter can
        // start with "&".
        sb.append("?page=").append(page);
        sb.append("&ipp=").append(ipp);
        // name is the only free-text filter and the only URL-encoded one, for example "red fox"
        // becomes name=red+fox.
        if (name != null) {
            sb.append("&name=");
            sb.append(EncodingUtils.urlEncode(name));
        }
        if (pointFrom != null) {
            // Integer values are appended through their toString, for example pointFrom 100 adds
            // &point_from=100.
            sb.append("&point_from=").append(pointFrom);
        }
        if (pointTo != null) {
            sb.append("&point_to=").append(pointTo);
        }
        if (policyId != null) {
            sb.append("&guild_policy_id=").append(policyId);
        }
        if (masterPlayerId != null) {
            sb.append("&master_player_id=").append(masterPlayerId);
        }
        if (autoAccept != null) {
            sb.append("&auto_accept=").append(autoAccept);
        }
        if (sortKey != null) {
            sb.append("&sort_key=").append(sortKey);
        }
        if (sortOrder != null) {
            sb.append("&sort_order=").append(sortOrder);
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param delegate
     */
    public static void deleteGuild(ResponseCallback delegate) {
        // Deleting the guild posts to /v1/guild/delete with method code 1, unlike deleteRequest
        // and removeMember, which use code 3.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild");
        sb.append("/delete");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param name
     * @param description
     * @param guild_policy_id
     * @param auto_accept
     * @param deny_flag
     * @param delegate
     */
    public static void updateGuild(String name, String description, int guild_policy_id, boolean auto_accept, boolean deny_flag, ResponseCallback delegate) {
        // Same validation as createGuild: both name and description must pass.
        try {
            // 引数チェック
            ParamValidator.validateString(name);
            ParamValidator.validateString(description);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Same path as createGuild. Only method code 2 rather than 1, and the extra deny_flag
        // field, tell an update apart from a create.
        sb.append("/v1/guild");

        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("description", description);
            // The guild_policy_id argument is sent under the JSON key policy_id.
            json.put("policy_id", guild_policy_id);
            json.put("auto_accept", auto_accept);
            // The deny-master flag, under setDenyGuildMasterFlag's key; createGuild has none.
            json.put("deny_flag", deny_flag);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 2;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param deny_flag
     * @param delegate
     */
    public static void setDenyGuildMasterFlag(boolean deny_flag,  ResponseCallback delegate) {

        // The body carries only deny_flag, and the request is sent with method code 1 rather than
        // the code 2 that updateGuild uses.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/deny_guild_master_flag");


        JSONObject json = new JSONObject();
        try {
            json.put("deny_flag", deny_flag);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }


        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 1;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param delegate
     */
    public static void resignMaster(ResponseCallback delegate) {

        // Fixed path and method code 1 with no body, so the server acts on the caller alone.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/resign/master");


        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param name
     * @param description
     * @param guild_policy_id
     * @param auto_accept
     * @param delegate
     */
    public static void createGuild(String name, String description, int guild_policy_id, boolean auto_accept, ResponseCallback delegate) {
        // Both name and description must pass validation before anything is built.
        try {
            // 引数チェック
            ParamValidator.validateString(name);
            ParamValidator.validateString(description);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild");

        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("description", description);
            json.put("policy_id", guild_policy_id);
            json.put("auto_accept", auto_accept);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        // Method code 1 on /v1/guild is what makes this a create. updateGuild sends code 2 to the
        // same path.
        request.httpMethod = 1;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * ポイントを寄付する
     * @param point
     * @param delegate
     */
    public static void donatePoint(int point, ResponseCallback delegate) {

        // point is not validated, so zero or negative amounts are sent in the body unchanged.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/donate_point");

        JSONObject json = new JSONObject();
        try {
            json.put("point", point);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 1;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * 自分のギルドステータスを取得するAPI
     * @param delegate
     */
    public static void getMyStatus(ResponseCallback delegate) {

        // No arguments. Sends a bodyless request with method code 0 to the caller's status path.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/me/status");


        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));

    }

    /**
     * @param guild_id
     * @param delegate
     */
    public static void sendRequest(int guild_id, ResponseCallback delegate) {


        // Example: guild_id 4 gives /v1/guild/request/4. The id is not validated.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/request");
        sb.append("/" + guild_id);

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        // Sending uses method code 1 on the request path, and the path has no action suffix.
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param delegate
     */
    public static void getPolicies(ResponseCallback delegate) {


        // Fixed path with no arguments and method code 0.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/policies");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param guild_id
     * @param delegate
     */
    public static void getMembers(int guild_id, ResponseCallback delegate) {
        // Example: guild_id 6 gives /v1/guild/6/members.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild");
        sb.append("/" + guild_id);
        sb.append("/members");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param delegate
     */
    public static void claimPoint(ResponseCallback delegate) {

        // Sends a bodyless request with method code 1 on a fixed path.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/guild/claim_point");


        SakashoRequest request = new SakashoRequest();
        request.apiPath = sb.toString();
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(delegate));
    }

}
