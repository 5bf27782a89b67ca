/*
 * Tests message queues: listing, sending and deleting them, and the variants that also save player
 * data. The sent helper checks the HTTP method and path and returns the echoed query, body and
 * headers. The refused helper returns the error code of a call that fails its own checks.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoMessageQueueTest extends SakashoCallBase {

    /**
     * A JSON object, so the echoed body holds it as an object with gift 1.
     */
    private static final String MESSAGE = "{\"gift\":1}";

    @Test
    public void messagesAreListedSentAndDeleted() throws Exception {
        // With no criteria only the page goes out, and no "label" key appears in the query.
        JSONObject query = sent("GET", "/v1/message_queues", r -> SakashoMessageQueue.getMessageQueues(2, r, r)).getJSONObject("query");
        assertEquals("2", query.getString("page"));
        assertFalse(query.has("label"));
        query = sent("GET", "/v1/message_queues", r -> SakashoMessageQueue.getMessageQueues(new SakashoMessageCriteria().setLabel(4), 3, r, r))
                .getJSONObject("query");
        assertEquals("3 4", query.getString("page") + " " + query.getString("label"));

        // The fields are joined into one string so that a single assertion covers player_ids, the
        // parsed message, the label, expired_at and server_delete_flag.
        JSONObject body = sent("POST", "/v1/message_queues", r -> SakashoMessageQueue.sendMessageQueues(new int[] { 7, 8 }, MESSAGE, 4,
                "2030-01-01", true, r, r)).getJSONObject("body");
        assertEquals("[7,8] 1 4 2030-01-01 true", body.getJSONArray("player_ids") + " " + body.getJSONObject("message").getInt("gift")
                + " " + body.getInt("label") + " " + body.getString("expired_at") + " " + body.getBoolean("server_delete_flag"));
        // "box 1" becomes "box+1" in the path. A server delete flag of false is sent as the query
        // dont_delete=true, the token travels as the x-sakasho-cdrftoken header, and the save data
        // goes under player_saved_data.
        JSONObject echo = sent("PUT", "/v1/player/box+1/message_queues/send", r -> SakashoMessageQueue.sendMessageQueuesAndSave(
                new int[] { 7 }, MESSAGE, "2030-01-01", false, new String[] { "box 1" }, "{\"sent\":1}", "token-1", r, r));
        assertEquals("true token-1 1", echo.getJSONObject("query").getString("dont_delete") + " "
                + echo.getJSONObject("headers").getString("x-sakasho-cdrftoken") + " "
                + echo.getJSONObject("body").getJSONObject("player_saved_data").getInt("sent"));
        // This overload takes a label and no token, and the label 4 goes in the body.
        assertEquals(4, sent("PUT", "/v1/player/box/message_queues/send", r -> SakashoMessageQueue.sendMessageQueuesAndSave(
                new int[] { 7 }, MESSAGE, 4, "2030-01-01", true, new String[] { "box" }, "{}", r, r)).getJSONObject("body").getInt("label"));

        sent("DELETE", "/v1/message_queues/1,2", r -> SakashoMessageQueue.deleteMessageQueues(new int[] { 1, 2 }, r, r));
        // For delete-and-save the body is the save data itself, not wrapped, and the ids are
        // comma-joined in the path.
        echo = sent("PUT", "/v1/player/box/message_queues/4,5", r -> SakashoMessageQueue.deleteMessageQueuesAndSave(new int[] { 4, 5 },
                new String[] { "box" }, "{\"read\":1}", "token-2", r, r));
        assertEquals("{\"read\":1} token-2", echo.getJSONObject("body") + " " + echo.getJSONObject("headers").getString("x-sakasho-cdrftoken"));
        // The overload without a token sends no x-sakasho-cdrftoken header.
        assertFalse(sent("PUT", "/v1/player/box/message_queues/4", r -> SakashoMessageQueue.deleteMessageQueuesAndSave(new int[] { 4 },
                new String[] { "box" }, "{}", r, r)).getJSONObject("headers").has("x-sakasho-cdrftoken"));
    }

    @Test
    public void criteriaIdsReceiversAndJsonAreCheckedWithoutRequest() {
        // Null criteria fail as invalid_argument. "gift" and "sent" are not JSON, so they fail as
        // invalid_message_json and invalid_save_data_json.
        assertEquals("invalid_argument", refused(r -> SakashoMessageQueue.getMessageQueues(null, 1, r, r)));
        assertEquals("invalid_message_json", refused(r -> SakashoMessageQueue.sendMessageQueues(new int[] { 7 }, "gift", null, null, true, r, r)));
        // An empty array of path names fails as invalid_parameter, as do null ids and null path
        // names below.
        assertEquals("invalid_parameter", refused(r -> SakashoMessageQueue.sendMessageQueuesAndSave(new int[] { 7 }, MESSAGE, null, null,
                true, new String[0], "{}", r, r)));
        assertEquals("invalid_save_data_json", refused(r -> SakashoMessageQueue.sendMessageQueuesAndSave(new int[] { 7 }, MESSAGE, null,
                null, true, new String[] { "box" }, "sent", r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoMessageQueue.deleteMessageQueues(null, r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoMessageQueue.deleteMessageQueuesAndSave(new int[] { 4 }, null, "{}", r, r)));
        assertEquals("invalid_save_data_json", refused(r -> SakashoMessageQueue.deleteMessageQueuesAndSave(new int[] { 4 },
                new String[] { "box" }, "read", r, r)));
    }
}
