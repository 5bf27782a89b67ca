/*
 * Builds message-queue requests: listing, sending to players and deleting by id. Two variants act
 * on other players' queues through a path ending in "?dont_delete=true", with a save-data JSON
 * body and a CDRF token. Message and save-data strings are parsed as JSON objects before anything
 * is sent, and each parse or validation failure goes to the callback as an error code with no
 * request made. String player and sender ids are URL-encoded, while int ids are written as they
 * are.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageQueueApi {

    /**
     * A null label leaves out the label filter; page is always sent.
     */
    public static void getMessageQueues(Integer label, int page, ResponseCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("/v1/message_queues");
        builder.append("?page=");
        builder.append(page);
        // For example, page 1 with label 3 gives "/v1/message_queues?page=1&label=3".
        if (label != null) {
            builder.append("&label=");
            builder.append(label);
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();

        request.send(new CookedResponseDelegate(callback));
    }

    public static void sendMessageQueue(int[] playerids, String msg, Integer label, String expiredat, boolean serverdeleteflag, ResponseCallback callback) {
        // A null recipients array is sent as an empty "player_ids" list rather than failing.
        if (playerids == null) {
            playerids = new int[0];
        }
        JSONObject root = new JSONObject();
        JSONArray ids = new JSONArray();
        JSONObject message;

        try {
            // msg must parse as a JSON object; it is sent nested as an object, not as a string.
            message = new JSONObject(msg);
        }
        catch (JSONException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_MESSAGE_JSON, null);
            return;
        }

        try {
            for (int playerId : playerids) {
                ids.put(playerId);
            }
            root.put("player_ids", ids);
            root.put("message", message);
            // The label key is left out when label is null. expired_at is always put, but
            // org.json's put with a null value removes the key, so a null expiredat is left out as
            // well.
            if (label != null) {
                root.put("label", label.intValue());
            }
            root.put("expired_at", expiredat);
            root.put("server_delete_flag", serverdeleteflag);
        }
        catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't build json object: " + e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/message_queues";
        request.httpMethod = 1;
        request.body = new CookedRequestBody(root.toString());

        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * Here senderids fill "player_ids" in the body while receiverids form the path. Unlike
     * sendMessageQueue, this method also requires a save-data object.
     */
    public static void sendMessageQueueToPlayers(int[] senderids, String msg, Integer label, String expiredat, boolean serverdeleteflag, String[] receiverids, String data, String cdrftoken, ResponseCallback callback) {
        if (senderids == null) {
            senderids = new int[0];
        }
        try {
            ParamValidator.validateStrings(receiverids);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        JSONObject root = new JSONObject();
        JSONArray ids = new JSONArray();
        JSONObject message;
        JSONObject savedata;

        try {
            message = new JSONObject(msg);
        }
        catch (JSONException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_MESSAGE_JSON, null);
            return;
        }

        try {
            // Save data is parsed after the message, so if both are malformed, the bad message is
            // the error reported.
            savedata = new JSONObject(data);
        }
        catch (JSONException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_SAVE_DATA_JSON, null);
            return;
        }
        try {
            for (int senderId : senderids) {
                ids.put(senderId);
            }
            root.put("player_ids", ids);
            root.put("message", message);
            if (label != null) {
                root.put("label", label.intValue());
            }
            root.put("expired_at", expiredat);
            root.put("server_delete_flag", serverdeleteflag);
            root.put("player_saved_data", savedata);
        }
        catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't build json object: " + e.getMessage());
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("/v1/player");

        // A slash precedes the first receiver id and commas precede the later ones; for example,
        // {"a", "b"} gives "/v1/player/a,b/message_queues/send?dont_delete=true".
        for (int i = 0; i < receiverids.length; i++) {
            if (i == 0) {
                builder.append("/");
                builder.append(EncodingUtils.urlEncode(receiverids[i]));
            }
            else {
                builder.append(",");
                builder.append(EncodingUtils.urlEncode(receiverids[i]));
            }
        }
        builder.append("/message_queues/send").append("?dont_delete=true");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        // All later settings go to the request returned by setCdrfToken, and that is the request
        // sent.
        SakashoRequest tokenRequest = request.setCdrfToken(cdrftoken);
        tokenRequest.httpMethod = 2;
        tokenRequest.body = new CookedRequestBody(root.toString());
        tokenRequest.send(new CookedResponseDelegate(callback));
    }

    public static void deleteMessageQueues(int[] ids, ResponseCallback callback) {
        try {
            ParamValidator.validateInts(ids);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("/v1/message_queues");
        // For example, {7, 9} gives "/v1/message_queues/7,9".
        for (int i = 0; i < ids.length; i++) {
            if (i == 0) {
                builder.append("/");
                builder.append(ids[i]);
            }
            else {
                builder.append(",");
                builder.append(ids[i]);
            }
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 3;

        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * Both arrays are validated in one step, so a failure in either gives INVALID_PARAMETER. The
     * body carries only the save data, with no message.
     */
    public static void deleteMessageQueuesFromPlayers(int[] ids, String[] senderids, String data, String cdrftoken, ResponseCallback callback) {
        try {
            ParamValidator.validateInts(ids);
            ParamValidator.validateStrings(senderids);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        JSONObject savedata;
        try {
            savedata = new JSONObject(data);
        }
        catch (JSONException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_SAVE_DATA_JSON, null);
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("/v1/player");
        for (int i = 0; i < senderids.length; i++) {
            if (i == 0) {
                builder.append("/");
                builder.append(EncodingUtils.urlEncode(senderids[i]));
            }
            else {
                builder.append(",");
                builder.append(EncodingUtils.urlEncode(senderids[i]));
            }
        }

        builder.append("/message_queues");
        // For example, senders {"s1"} with ids {3, 4} give
        // "/v1/player/s1/message_queues/3,4?dont_delete=true".
        for (int i = 0; i < ids.length; i++) {
            if (i == 0) {
                builder.append("/");
                builder.append(ids[i]);
            }
            else {
                builder.append(",");
                builder.append(ids[i]);
            }
        }
        builder.append("?dont_delete=true");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        SakashoRequest tokenRequest = request.setCdrfToken(cdrftoken);
        tokenRequest.httpMethod = 2;
        // The body is the parsed save data written back out as a string, not the raw data string.
        tokenRequest.body = new CookedRequestBody(savedata.toString());
        tokenRequest.send(new CookedResponseDelegate(callback));
    }

}
