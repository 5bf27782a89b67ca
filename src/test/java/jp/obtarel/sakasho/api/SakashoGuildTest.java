/*
 * Checks SakashoGuild's guild, membership, request, lookup, point and data calls against the
 * request line the server echoes, as "METHOD path?query body" with _reqid dropped. A last test
 * shows that empty or null names, descriptions, criteria, ids and keys are refused with
 * invalid_argument before any request.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SakashoGuildTest extends SakashoCallBase {

    @Test
    public void guildLife() throws Exception {
        // The four arguments map in order to name, description, policy_id and auto_accept in the
        // body.
        assertEquals("POST /v1/guild {\"name\":\"Knights\",\"description\":\"Brave ones\",\"policy_id\":3,\"auto_accept\":true}",
                sent(r -> SakashoGuild.createGuild("Knights", "Brave ones", 3, true, r, r)));
        // The last flag is the deny-master flag: it goes under the key of setDenyGuildMasterFlag.
        assertEquals("PUT /v1/guild {\"name\":\"Knights\",\"description\":\"Braver\",\"policy_id\":4,\"auto_accept\":false,\"deny_flag\":true}",
                sent(r -> SakashoGuild.updateGuild("Knights", "Braver", 4, false, true, r, r)));
        // Deleting the guild and resigning as master both use POST with no body, so the line ends
        // at the path.
        assertEquals("POST /v1/guild/delete", sent(r -> SakashoGuild.deleteGuild(r, r)));
        assertEquals("POST /v1/guild/resign/master", sent(r -> SakashoGuild.resignGuildMaster(r, r)));
        assertEquals("POST /v1/guild/deny_guild_master_flag {\"deny_flag\":true}",
                sent(r -> SakashoGuild.setDenyGuildMasterFlag(true, r, r)));
    }

    @Test
    public void membershipAndRequests() throws Exception {
        assertEquals("POST /v1/guild/join/12", sent(r -> SakashoGuild.joinGuild(12, r, r)));
        assertEquals("POST /v1/guild/leave", sent(r -> SakashoGuild.leaveGuild(r, r)));
        assertEquals("POST /v1/guild/request/12", sent(r -> SakashoGuild.sendGuildRequest(12, r, r)));
        assertEquals("DELETE /v1/guild/request", sent(r -> SakashoGuild.deleteGuildRequest(r, r)));
        // Page 2 and 20 per page go as page and ipp; ORDER_DESC is expected as sort_order=0.
        assertEquals("GET /v1/guild/requests?page=2&ipp=20&sort_order=0",
                sent(r -> SakashoGuild.getGuildRequests(2, 20, SakashoGuild.RequestOrder.ORDER_DESC, r, r)));
        assertEquals("POST /v1/guild/request/31/acceptance", sent(r -> SakashoGuild.acceptGuildRequest(31, r, r)));
        assertEquals("POST /v1/guild/request/32/rejection", sent(r -> SakashoGuild.rejectGuildRequest(32, r, r)));
        // Several request ids are joined with commas under a "multiple" segment, unlike the
        // single-id forms before it.
        assertEquals("POST /v1/guild/request/multiple/33,34/rejection",
                sent(r -> SakashoGuild.rejectGuildRequests(new int[] { 33, 34 }, r, r)));
        assertEquals("DELETE /v1/guild/member/35", sent(r -> SakashoGuild.deleteGuildMember(35, r, r)));
        // The ids keep their given order in member_player_ids, with the target index beside them.
        assertEquals("PUT /v1/guild/member/order {\"member_player_ids\":[35,31],\"index\":1}",
                sent(r -> SakashoGuild.arrangeGuildMemberOrder(new int[] { 35, 31 }, 1, r, r)));
    }

    @Test
    public void guildLookup() throws Exception {
        assertEquals("GET /v1/guild/12", sent(r -> SakashoGuild.getGuildRecord(12, r, r)));
        // Guild and player id arrays are likewise joined with commas into one segment.
        assertEquals("GET /v1/guild/multiple/12,13", sent(r -> SakashoGuild.getGuildRecords(new int[] { 12, 13 }, r, r)));
        assertEquals("GET /v1/guild/me", sent(r -> SakashoGuild.getMyGuildRecord(r, r)));
        assertEquals("GET /v1/guild/players/7,8", sent(r -> SakashoGuild.getPlayerGuildRecords(new int[] { 7, 8 }, r, r)));
        assertEquals("GET /v1/guild/12/members", sent(r -> SakashoGuild.getGuildMembers(12, r, r)));
        assertEquals("GET /v1/guild/me/members", sent(r -> SakashoGuild.getMyGuildMembers(r, r)));
        assertEquals("GET /v1/guild/me/status", sent(r -> SakashoGuild.getMyGuildStatus(r, r)));
        assertEquals("GET /v1/guild/policies", sent(r -> SakashoGuild.getGuildPolicyRecords(r, r)));
        // Unset criteria stay out of the query; the name is encoded.
        SakashoGuildCriteria criteria = new SakashoGuildCriteria().setName("Red & Lions").setPointFrom(10).setSortOrder(1);
        // Only name, point_from and sort_order were set, so only they follow page and ipp.
        assertEquals("GET /v1/guild/search?page=0&ipp=5&name=Red & Lions&point_from=10&sort_order=1",
                sent(r -> SakashoGuild.searchGuilds(criteria, 0, 5, r, r)));
    }

    @Test
    public void guildPointsAndData() throws Exception {
        assertEquals("POST /v1/guild/claim_point", sent(r -> SakashoGuild.claimGuildPoint(r, r)));
        assertEquals("POST /v1/guild/donate_point {\"point\":50}", sent(r -> SakashoGuild.donateGuildPoint(50, r, r)));
        // A single data key is percent-encoded, so "motto/1" stays one segment, while bulk keys
        // and the keys read back are joined with commas.
        assertEquals("PUT /v1/guild/me/data/motto%2F1 {\"guild_data\":\"onward\"}",
                sent(r -> SakashoGuild.saveGuildData("motto/1", "onward", r, r)));
        assertEquals("PUT /v1/guild/me/bulk_data/motto,flag {\"guild_data\":\"x\"}",
                sent(r -> SakashoGuild.saveGuildDataBulk(new String[] { "motto", "flag" }, "x", r, r)));
        assertEquals("GET /v1/guild/12/data/motto,flag",
                sent(r -> SakashoGuild.getGuildData(12, new String[] { "motto", "flag" }, r, r)));
        // Member data goes under its own key, guild_member_data, and is read back by guild id and
        // key.
        assertEquals("PUT /v1/guild/me/member_data/role {\"guild_member_data\":\"tank\"}",
                sent(r -> SakashoGuild.saveGuildMemberData("role", "tank", r, r)));
        assertEquals("GET /v1/guild/12/member_data/role", sent(r -> SakashoGuild.getGuildMemberData(12, "role", r, r)));
    }

    @Test
    public void badArgumentsAreReportedWithoutRequest() {
        // An empty name is refused just as the null description on the next call is.
        assertEquals("invalid_argument", refused(r -> SakashoGuild.createGuild("", "d", 1, true, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoGuild.updateGuild("n", null, 1, true, false, r, r)));
        // Searching without a criteria object is refused rather than sending an unfiltered search.
        assertEquals("invalid_argument", refused(r -> SakashoGuild.searchGuilds(null, 0, 5, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoGuild.rejectGuildRequests(null, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoGuild.saveGuildData("", "v", r, r)));
        // A null key array is refused as well as an empty single key.
        assertEquals("invalid_argument", refused(r -> SakashoGuild.getGuildData(12, null, r, r)));
    }
}
