/*
 * Checks that SakashoFriend's friend-list, limit, favourite and friend-request calls reach the
 * server with the expected method, path, query and body, and that bad ids or save data are refused
 * before any request. Paged calls are checked through page and ipp in the query.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoFriendTest extends SakashoCallBase {

    @Test
    public void friendsAndFriendRequestsReachTheServer() throws Exception {
        assertEquals("2 20", page(sent("GET", "/v1/friends", r -> SakashoFriend.getFriends(2, 20, r, r))));
        sent("DELETE", "/v1/friends/8", r -> SakashoFriend.deleteFriend(8, r, r));
        sent("GET", "/v1/friends/limit", r -> SakashoFriend.getFriendsLimit(r, r));
        assertEquals(50, sent("PUT", "/v1/friends/limit", r -> SakashoFriend.setFriendsLimit(50, r, r))
                .getJSONObject("body").getInt("friend_limit"));
        // Each key is form-encoded ("box 1" becomes "box+1") and the keys are joined with commas
        // in the path; the save-data string is parsed and sent as the player_saved_data object
        // beside friend_limit.
        JSONObject body = sent("PUT", "/v1/player/box+1,mail/friends/limit", r -> SakashoFriend.setFriendsLimitAndSave(
                new String[] { "box 1", "mail" }, "{\"gold\":5}", true, 60, r, r)).getJSONObject("body");
        assertEquals("60 5", body.getInt("friend_limit") + " " + body.getJSONObject("player_saved_data").getInt("gold"));
        // Several friend ids are joined with commas into one path segment.
        assertEquals(1, sent("PUT", "/v1/friends/3,5/favorite", r -> SakashoFriend.setFriendsFavoriteValue(new int[] { 3, 5 }, 1, r, r))
                .getJSONObject("body").getInt("favorite"));

        // The true auto-accept flag becomes the auto_acception query key; with false the key is
        // left out, as the second test shows.
        assertEquals("true", sent("POST", "/v1/friend_requests/8", r -> SakashoFriend.sendFriendRequest(8, true, r, r))
                .getJSONObject("query").getString("auto_acception"));
        sent("PUT", "/v1/friend_requests/8/acception", r -> SakashoFriend.acceptFriendRequest(8, r, r));
        sent("PUT", "/v1/friend_requests/8/refusal", r -> SakashoFriend.refuseFriendRequest(8, r, r));
        sent("PUT", "/v1/friend_requests/8,9/refusal", r -> SakashoFriend.refuseFriendsRequest(new int[] { 8, 9 }, r, r));
        sent("DELETE", "/v1/friend_requests/8", r -> SakashoFriend.deleteFriendRequest(8, r, r));
        assertEquals("1 10", page(sent("GET", "/v1/friend_requests/sent_request", r -> SakashoFriend.getSentRequests(1, 10, r, r))));
        assertEquals("1 10", page(sent("GET", "/v1/friend_requests/received_request", r -> SakashoFriend.getReceivedRequests(1, 10, r, r))));
    }

    @Test
    public void idsAndSaveDataAreCheckedAndTheSaveFlagPicksTheMethod() throws Exception {
        assertEquals("invalid_parameter", refused(r -> SakashoFriend.setFriendsFavoriteValue(null, 1, r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoFriend.refuseFriendsRequest(new int[0], r, r)));
        // An empty key is refused with invalid_parameter, while "[1]", valid JSON but not an
        // object, gets invalid_json_data.
        assertEquals("invalid_parameter", refused(r -> SakashoFriend.setFriendsLimitAndSave(new String[] { "" }, "{}", true, 60, r, r)));
        assertEquals("invalid_json_data", refused(r -> SakashoFriend.setFriendsLimitAndSave(new String[] { "box" }, "[1]", true, 60, r, r)));
        // With the save flag false the same call uses PATCH instead of PUT.
        sent("PATCH", "/v1/player/box/friends/limit", r -> SakashoFriend.setFriendsLimitAndSave(new String[] { "box" }, "{}", false, 60, r, r));
        assertFalse(sent("POST", "/v1/friend_requests/8", r -> SakashoFriend.sendFriendRequest(8, false, r, r))
                .getJSONObject("query").has("auto_acception"));
    }

    /**
     * Gives "page ipp" from the echo's query, so page 2 with 20 per page reads as "2 20".
     */
    private static String page(JSONObject echo) throws Exception {
        return echo.getJSONObject("query").getString("page") + " " + echo.getJSONObject("query").getString("ipp");
    }
}
