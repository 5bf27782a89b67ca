/*
 * Static methods for the guild union chat message endpoint: each call validates its String
 * arguments, builds one SakashoRequest on /v1/straw/chat/guild_union/message and sends it with the
 * callback wrapped in a CookedResponseDelegate. All three operations share this base path and
 * differ by method code and by where their data goes: a URL-encoded key segment for code 3, a
 * query string for code 0 and a JSON body for code 1. A rejected argument or a failure to build
 * the JSON is reported through ErrorNotifier and stops the call.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ギルドユニオンのチャットAPIを公開するクラス
 */
public final class GuildUnionChatApi {

    /**
     * キーで指定したメッセージへのリクエストを送信します。
     * @param key キー
     * @param callback callback
     */
    public static void deleteMessage(
            String key,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            // A rejected key ends the call before the path is built.
            ParamValidator.validateString(key);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // The key is URL-encoded as one path segment, and the request uses method code 3.
        apiPath.append("/" + EncodingUtils.urlEncode(key));

        // Key k1 gives /v1/straw/chat/guild_union/message/k1.
        String path = "/v1/straw/chat/guild_union/message" + apiPath;

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 3;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * GuildUnionのメッセージを取得します。
     * @param message_id メッセージID
     * @param ipp 1ページあたりのアイテム数
     * @param callback callback
     */
    public static void getMessages(
            String message_id,
            int ipp,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            // Only message_id is checked; ipp is sent as given.
            ParamValidator.validateString(message_id);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        // The query follows the base path directly, with no segment between them, so message_id
        // 100 and ipp 30 give /v1/straw/chat/guild_union/message?message_id=100&ipp=30.
        apiPath.append("?");
        apiPath.append("message_id=" + message_id);
        apiPath.append("&");
        apiPath.append("ipp=" + ipp);

        String path = "/v1/straw/chat/guild_union/message" + apiPath;

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * ギルドユニオンにメッセージを投稿します。
     * @param message_id messageのユニークキー
     * @param message メッセージの本文
     * @param type メッセージタイプ
     * @param recv_player_id メッセージ受取人のプレイヤーID
     * @param sender_guild_relationship 送信者のギルドとの関係
     * @param support_rich_text リッチメッセージかそうでないかのフラグ
     * @param sender_guild_id 送信者のギルドID
     * @param sender_guild_union_id 送信者のギルドユニオンID
     * @param send_player_name 送信者のプレイヤー名
     * @param send_player_avatar_id 送信者のアバターID
     * @param callback callback
     */
    public static void postMessage(
            String message_id,
            String message,
            int type,
            int recv_player_id,
            int sender_guild_relationship,
            boolean support_rich_text,
            int sender_guild_id,
            int sender_guild_union_id,
            String send_player_name,
            int send_player_avatar_id,
            ResponseCallback callback
    ) {

        // Parameter validations.
        try {
            // Only the three strings are checked; the int and boolean fields are sent as given.
            ParamValidator.validateString(message_id);
            ParamValidator.validateString(message);
            ParamValidator.validateString(send_player_name);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Make path.
        StringBuilder apiPath = new StringBuilder();

        apiPath.append("/v1/straw/chat/guild_union/message");

        // Ten fields, each under a key equal to its parameter name: the ints as JSON numbers and
        // support_rich_text as a JSON boolean.
        JSONObject _requestBody = new JSONObject();
        try {
            _requestBody.put("message_id", message_id);
            _requestBody.put("message", message);
            _requestBody.put("type", type);
            _requestBody.put("recv_player_id", recv_player_id);
            _requestBody.put("sender_guild_relationship", sender_guild_relationship);
            _requestBody.put("support_rich_text", support_rich_text);
            _requestBody.put("sender_guild_id", sender_guild_id);
            _requestBody.put("sender_guild_union_id", sender_guild_union_id);
            _requestBody.put("send_player_name", send_player_name);
            _requestBody.put("send_player_avatar_id", send_player_avatar_id);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        String path = apiPath.toString();

        SakashoRequest request = new SakashoRequest();

        request.apiPath = path;
        // Posting uses method code 1 on the same base path that getMessages reads with code 0.
        request.httpMethod = 1;
        request.body = new CookedRequestBody(_requestBody.toString());
        request.send(new CookedResponseDelegate(callback));
    }
}
