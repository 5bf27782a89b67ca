/*
 * Tests the shared resource and message calls by the method and path each one sends and by either
 * its body or its query values. The last test checks the error code each bad argument gets. Null
 * search criteria get invalid_parameter and a non-JSON save string gets invalid_json, while the
 * rest get invalid_argument.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoSharedResourceTest extends SakashoCallBase {

    @Test
    public void resourcesAreCreatedAndFound() throws Exception {
        JSONObject body = sent("POST", "/v1/shared_resources", r -> SakashoSharedResource.createResource(3, "red team",
                SakashoSharedResource.SearchOp.EQUAL, r, r)).getJSONObject("body");
        // type stays a number in the body while resource_value keeps its space.
        assertEquals("3 red team", body.getInt("type") + " " + body.getString("resource_value"));
        // The unique-key variant posts to its own path and adds unique_key to the body.
        body = sent("POST", "/v1/shared_resources/with_unique_key", r -> SakashoSharedResource.createResourceWithUniqueKey(3, "red team",
                "team-1", SakashoSharedResource.SearchOp.EQUAL, r, r)).getJSONObject("body");
        assertEquals("team-1 red team", body.getString("unique_key") + " " + body.getString("resource_value"));
        // Resource ids and player ids are both comma-joined into the path.
        sent("GET", "/v1/shared_resources/1,2", r -> SakashoSharedResource.getResourcesByIds(new int[] { 1, 2 }, r, r));
        sent("GET", "/v1/shared_resources/player_ids/7", r -> SakashoSharedResource.getResourcesByPlayerIds(new int[] { 7 }, r, r));
        // The type precedes the keys in the path, and each key is form-encoded, so team 2 becomes
        // team+2.
        sent("GET", "/v1/shared_resources/unique_keys/3/team-1,team+2", r -> SakashoSharedResource.getResourcesByUniqueKeys(3,
                new String[] { "team-1", "team 2" }, r, r));
        SakashoSharedResourceSearchCriteria criteria = new SakashoSharedResourceSearchCriteria().setType(3).setResourceValue("red team")
                .setSearchOp(SakashoSharedResource.SearchOp.FORWARD_MATCH);
        // FORWARD_MATCH is sent as search_op 1 and ASC as search_order 1.
        JSONObject query = sent("GET", "/v1/shared_resources/search", r -> SakashoSharedResource.searchResources(criteria,
                SakashoSharedResource.SearchOrder.ASC, 1, 20, r, r)).getJSONObject("query");
        // Worked: type 3, value red team, op 1, order 1, then page 1 and ipp 20 from the call's
        // last two numbers.
        assertEquals("3 red team 1 1 1 20", query.getString("type") + " " + query.getString("resource_value") + " "
                + query.getString("search_op") + " " + query.getString("search_order") + " " + query.getString("page") + " "
                + query.getString("ipp"));
    }

    @Test
    public void messagesArePostedListedAndSaved() throws Exception {
        assertEquals("hello", sent("POST", "/v1/shared_resources/5/messages", r -> SakashoSharedResource.sendMessage(5, "hello", r, r))
                .getJSONObject("body").getString("message_value"));
        // The numbers after the resource id are search order, page and ipp: 1, 2 and 20.
        JSONObject query = sent("GET", "/v1/shared_resources/5/messages", r -> SakashoSharedResource.getMessages(5, 1, 2, 20, r, r))
                .getJSONObject("query");
        assertEquals("1 2 20", query.getString("search_order") + " " + query.getString("page") + " " + query.getString("ipp"));
        // true sends PUT and false PATCH; names stays an array and the saved data becomes a nested
        // object.
        JSONObject body = sent("PUT", "/v1/shared_resources/5/messages", r -> SakashoSharedResource.sendMessageAndSave(5, "hello",
                new String[] { "box" }, "{\"sent\":1}", true, r, r)).getJSONObject("body");
        assertEquals("hello [\"box\"] 1", body.getString("message_value") + " " + body.getJSONArray("names") + " "
                + body.getJSONObject("player_saved_data").getInt("sent"));
        sent("PATCH", "/v1/shared_resources/5/messages", r -> SakashoSharedResource.sendMessageAndSave(5, "hello",
                new String[] { "box" }, "{}", false, r, r));
    }

    @Test
    public void invalidArgumentsAreReportedWithoutRequest() {
        // An empty resource value is refused.
        assertEquals("invalid_argument", refused(r -> SakashoSharedResource.createResource(3, "", 0, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoSharedResource.createResourceWithUniqueKey(3, "red team", null, 0, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoSharedResource.getResourcesByIds(null, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoSharedResource.getResourcesByUniqueKeys(3, null, r, r)));
        // Null search criteria are the one case here with invalid_parameter rather than
        // invalid_argument.
        assertEquals("invalid_parameter", refused(r -> SakashoSharedResource.searchResources(null, 0, 1, 20, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoSharedResource.sendMessage(5, "", r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoSharedResource.sendMessageAndSave(5, "hello", null, "{}", true, r, r)));
        // A save string that is not JSON gets invalid_json, while a null names array got
        // invalid_argument just above.
        assertEquals("invalid_json", refused(r -> SakashoSharedResource.sendMessageAndSave(5, "hello", new String[0], "sent", true, r, r)));
    }
}
