package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessageApi {

    public static void deleteChatMessage(String mMessageId, final ResponseCallback mCallback)
    {
        try
        {
            ParamValidator.validateString(mMessageId);
        }
        catch (final IllegalArgumentException e)
        {
            ErrorNotifier.notifyError(mCallback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        String requestPath = "";
        // The id goes into the path encoded, as it goes into the query in getChatMessages.
        requestPath += "/" + EncodingUtils.urlEncode(mMessageId);

        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/straw/chat/message" + requestPath;
        request.httpMethod = 3;

        request.send(new CookedResponseDelegate(mCallback));
    }

    public static void getChatMessages(String mMessage_id, int mIpp, final ResponseCallback mCallback)
    {
        try
        {
            ParamValidator.validateString(mMessage_id);
        }
        catch (final IllegalArgumentException e)
        {
            ErrorNotifier.notifyError(mCallback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        // mMessage_id is URL-encoded, so reserved characters stay inside its query value.
        request.apiPath = "/v1/straw/chat/message?message_id=" + EncodingUtils.urlEncode(mMessage_id) + "&ipp=" + mIpp;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(mCallback));
    }

    public static void postChatMessage(String mMessage_id, int mType, String mMessage, int mRecv_player_id, int mSender_guild_relationship, boolean mSupport_rich_text, int mSender_guild_id, String mSend_player_name, int mSend_player_avatar_id, final ResponseCallback mCallback)
    {
        try
        {
            ParamValidator.validateString(mMessage_id);
            ParamValidator.validateString(mMessage);
            ParamValidator.validateString(mSend_player_name);
        }
        catch (final IllegalArgumentException e)
        {
            ErrorNotifier.notifyError(mCallback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final String requestPath = "/v1/straw/chat/message";

        // Every argument goes into the JSON body, so no URL encoding is needed here.
        JSONObject jsonBody = new JSONObject();
        try
        {
            jsonBody.put("message_id", mMessage_id);
            jsonBody.put("type", mType);
            jsonBody.put("message", mMessage);
            jsonBody.put("recv_player_id", mRecv_player_id);
            jsonBody.put("sender_guild_relationship", mSender_guild_relationship);
            jsonBody.put("support_rich_text", mSupport_rich_text);
            jsonBody.put("sender_guild_id", mSender_guild_id);
            jsonBody.put("send_player_name", mSend_player_name);
            jsonBody.put("send_player_avatar_id", mSend_player_avatar_id);
        }
        catch (final JSONException e)
        {
            // Reported as a message instead of an error code, unlike parameter failures.
            ErrorNotifier.notifyError(mCallback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = requestPath;
        // b is 1 for requests with a JSON body here and 0 for the query-only reads.
        request.httpMethod = 1;
        request.body = new CookedRequestBody(jsonBody.toString());

        request.send(new CookedResponseDelegate(mCallback));
    }

}
