/*
 * Sends chat message requests: deleting one message by id, fetching messages for an id with a
 * per-page count, and posting a message with its sender and recipient details as a JSON body. Each
 * method first checks its string arguments with ParamValidator. On an IllegalArgumentException it
 * reports INVALID_PARAMETER through the callback and returns without building a request. Each
 * request is sent with a CookedResponseDelegate that wraps the same callback, so responses and
 * validation failures both reach that callback.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessageApi {

    public static void deleteChatMessage(String messageId, final ResponseCallback callback)
    {
        try
        {
            ParamValidator.validateString(messageId);
        }
        catch (final IllegalArgumentException e)
        {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        // requestPath starts empty, so for id "m1" the final apiPath is
        // "/v1/straw/chat/message/m1", since URL encoding leaves plain letters and digits
        // unchanged.
        String requestPath = "";
        // The id goes into the path encoded, as it goes into the query in getChatMessages.
        requestPath += "/" + EncodingUtils.urlEncode(messageId);

        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/straw/chat/message" + requestPath;
        // Among these files, only this call uses method code 3; the id travels in the path and no
        // body is attached.
        request.httpMethod = 3;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void getChatMessages(String messageId, int ipp, final ResponseCallback callback)
    {
        try
        {
            ParamValidator.validateString(messageId);
        }
        catch (final IllegalArgumentException e)
        {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        // messageId is URL-encoded, so reserved characters stay inside its query value.
        request.apiPath = "/v1/straw/chat/message?message_id=" + EncodingUtils.urlEncode(messageId) + "&ipp=" + ipp;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void postChatMessage(String messageId, int type, String message, int recvPlayerId, int senderGuildRelationship, boolean supportRichText, int senderGuildId, String sendPlayerName, int sendPlayerAvatarId, final ResponseCallback callback)
    {
        try
        {
            // All three strings must pass, and the first failure stops the call before any JSON is
            // built.
            ParamValidator.validateString(messageId);
            ParamValidator.validateString(message);
            ParamValidator.validateString(sendPlayerName);
        }
        catch (final IllegalArgumentException e)
        {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final String requestPath = "/v1/straw/chat/message";

        JSONObject jsonBody = new JSONObject();
        // Any JSONException while filling the body ends the call with the plain "Can't make JSON."
        // notice instead of an error code, and no request is sent.
        try
        {
            jsonBody.put("message_id", messageId);
            jsonBody.put("type", type);
            jsonBody.put("message", message);
            jsonBody.put("recv_player_id", recvPlayerId);
            jsonBody.put("sender_guild_relationship", senderGuildRelationship);
            jsonBody.put("support_rich_text", supportRichText);
            jsonBody.put("sender_guild_id", senderGuildId);
            jsonBody.put("send_player_name", sendPlayerName);
            jsonBody.put("send_player_avatar_id", sendPlayerAvatarId);
        }
        catch (final JSONException e)
        {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = requestPath;
        // httpMethod is 1 for requests with a JSON body here and 0 for the query-only reads.
        request.httpMethod = 1;
        request.body = new CookedRequestBody(jsonBody.toString());

        request.send(new CookedResponseDelegate(callback));
    }

}
