/*
 * Checks the straw guild, apprentice, guild ranking, guild union and union chat calls by the full
 * request text each produces. Each expected string is the method and path with its query, followed
 * by the JSON body when one is sent. The tests run under Robolectric, which supplies Android
 * framework classes on the JVM. The last test covers argument checks: invalid_parameter for
 * missing search criteria, and invalid_argument or invalid_json for other bad input.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SakashoStrawGuildTest extends SakashoCallBase {

    @Test
    public void strawGuildLifeAndMembership() throws Exception {
        // Body keys follow the argument order: name, description, policy_id, auto_accept.
        assertEquals("POST /v1/straw/guild {\"name\":\"Hawks\",\"description\":\"north\",\"policy_id\":2,\"auto_accept\":true}",
                sent(r -> SakashoStrawGuildMinarai.createGuild("Hawks", "north", 2, true, r, r)));
        // Update takes one more boolean, sent as is_recruiting after auto_accept.
        assertEquals("PUT /v1/straw/guild {\"name\":\"Hawks\",\"description\":\"south\",\"policy_id\":2,\"auto_accept\":false,\"is_recruiting\":true}",
                sent(r -> SakashoStrawGuildMinarai.updateGuild("Hawks", "south", 2, false, true, r, r)));
        // Deletion is a POST to a /delete path with no body.
        assertEquals("POST /v1/straw/guild/delete", sent(r -> SakashoStrawGuildMinarai.deleteGuild(r, r)));
        // Join and request take the guild id in the path; accept puts its id between request and
        // acceptance.
        assertEquals("POST /v1/straw/guild/join/5", sent(r -> SakashoStrawGuildMinarai.joinGuild(5, r, r)));
        assertEquals("POST /v1/straw/guild/request/5", sent(r -> SakashoStrawGuildMinarai.sendGuildRequest(5, r, r)));
        assertEquals("POST /v1/straw/guild/request/9/acceptance", sent(r -> SakashoStrawGuildMinarai.acceptGuildRequest(9, r, r)));
    }

    @Test
    public void apprentices() throws Exception {
        // Apprentice join and leave use paths under /minarai; leave takes no id.
        assertEquals("POST /v1/straw/guild/minarai/join/5", sent(r -> SakashoStrawGuildMinarai.joinGuildMinarai(5, r, r)));
        assertEquals("POST /v1/straw/guild/minarai/leave", sent(r -> SakashoStrawGuildMinarai.leaveGuildMinarai(r, r)));
        // The apprentice update body holds only description and is_recruiting.
        assertEquals("PUT /v1/straw/guild/minarai {\"description\":\"learners\",\"is_recruiting\":true}",
                sent(r -> SakashoStrawGuildMinarai.updateGuildMinarai("learners", true, r, r)));
        // Removing an apprentice member uses DELETE with the member id in the path.
        assertEquals("DELETE /v1/straw/guild/minarai/member/9", sent(r -> SakashoStrawGuildMinarai.deleteGuildMinaraiMember(9, r, r)));
        assertEquals("GET /v1/straw/guild/minarai/5/members", sent(r -> SakashoStrawGuildMinarai.getGuildMinaraiMembers(5, r, r)));
        // Graduation sends the guild id and the is_minarai flag in the body, not the path.
        assertEquals("POST /v1/straw/guild/graduate {\"guild_id\":5,\"is_minarai\":true}",
                sent(r -> SakashoStrawGuildMinarai.guildMinaraiGraduate(5, true, r, r)));
        // The last two numbers become page=2 and ipp=20.
        assertEquals("GET /v1/straw/guild/graduate/5?page=2&ipp=20",
                sent(r -> SakashoStrawGuildMinarai.getGuildMinaraiGraduates(5, 2, 20, r, r)));
    }

    @Test
    public void strawGuildLookup() throws Exception {
        // Single and multiple lookups share the /with_rank suffix; multiple ids are comma-joined.
        assertEquals("GET /v1/straw/guild/5/with_rank", sent(r -> SakashoStrawGuildMinarai.getGuildRecord(5, r, r)));
        assertEquals("GET /v1/straw/guild/multiple/5,6/with_rank",
                sent(r -> SakashoStrawGuildMinarai.getGuildRecords(new int[] { 5, 6 }, r, r)));
        // The me paths take no id.
        assertEquals("GET /v1/straw/guild/me/with_rank", sent(r -> SakashoStrawGuildMinarai.getMyGuildRecord(r, r)));
        assertEquals("GET /v1/straw/guild/me/status", sent(r -> SakashoStrawGuildMinarai.getMyGuildStatus(r, r)));
        assertEquals("GET /v1/straw/guild/5/members", sent(r -> SakashoStrawGuildMinarai.getGuildMembers(5, r, r)));
        assertEquals("GET /v1/straw/guild/me/members", sent(r -> SakashoStrawGuildMinarai.getMyGuildMembers(r, r)));
        // limit is the page size (ipp), as in SakashoGuild.searchGuilds; unset criteria stay out.
        SakashoStrawGuildMinaraiCriteria criteria = new SakashoStrawGuildMinaraiCriteria().setName("Hawk")
                .setIsRecruitingMinarai(1).setSortOrder(0);
        // The call passes limit 10 before page 3, yet page comes first in the query; sort_order 0
        // is still sent because it was set.
        assertEquals("GET /v1/straw/guild/search/guild_with_rank?page=3&ipp=10&name=Hawk&is_recruiting_minarai=1&sort_order=0",
                sent(r -> SakashoStrawGuildMinarai.searchGuilds(criteria, 10, 3, r, r)));
        assertEquals("GET /v1/straw/guild/cooperative_rank/recommend", sent(r -> SakashoStrawGuildMinarai.getGuildRecommend(r, r)));
        // Plate types use the same single and comma-joined multiple path forms.
        assertEquals("GET /v1/straw/guild/5/plate_type", sent(r -> SakashoStrawGuildMinarai.getPlateType(5, r, r)));
        assertEquals("GET /v1/straw/guild/multiple/5,6/plate_type",
                sent(r -> SakashoStrawGuildMinarai.getPlateTypes(new int[] { 5, 6 }, r, r)));
    }

    @Test
    public void strawGuildPointsAndMemberData() throws Exception {
        // All five numbers go into the body by name, in argument order.
        assertEquals("POST /v1/straw/guild/cooperative_battle_point {\"player_id\":1,\"guild_id\":5,\"request_at\":1700000000,\"quest_id\":77,\"point\":120}",
                sent(r -> SakashoStrawGuildMinarai.postCooperativeBattlePoint(1, 5, 1700000000, 77, 120, r, r)));
        // give_type_key and give_type_value carry the string and number that follow the guild id.
        assertEquals("POST /v1/straw/guild/guild_rank_point {\"guild_id\":5,\"give_type_key\":\"quest\",\"give_type_value\":3,\"point\":40}",
                sent(r -> SakashoStrawGuildMinarai.postGuildRankPoint(5, "quest", 3, 40, r, r)));
        // The first argument is encoded into the path, so its colon is sent as %3A.
        assertEquals("PUT /v1/straw/guild/me/member_data/2024-01-01T10%3A00 {\"guild_member_data\":\"ready\"}",
                sent(r -> SakashoStrawGuildMinarai.saveGuildMemberData("2024-01-01T10:00", "ready", r, r)));
    }

    @Test
    public void strawGuildRanking() throws Exception {
        // Guild ids go in a comma-joined guild_ids query, not the path.
        assertEquals("GET /v1/straw/guild_ranking/weekly/guild/score?guild_ids=5,6",
                sent(r -> SakashoStrawGuildRanking.getGuildRankingScores("weekly", new int[] { 5, 6 }, r, r)));
        assertEquals("GET /v1/straw/guild_ranking/weekly/around", sent(r -> SakashoStrawGuildRanking.getRankingAroundMyGuild("weekly", r, r)));
        // The boolean here becomes replace in the body rather than choosing PUT or PATCH, and the
        // saved-data string becomes a nested object.
        assertEquals("POST /v1/straw/guild_ranking/weekly/score {\"score\":900,\"my_guild_score_unique_key\":\"k1\",\"my_guild_score\":1200,"
                + "\"names\":[\"Ann\",\"Bob\"],\"player_saved_data\":{\"lv\":3},\"replace\":true}",
                sent(r -> SakashoStrawGuildRanking.updateAllMemberRankingScoreAndSave("weekly", 900, "k1", 1200,
                        new String[] { "Ann", "Bob" }, "{\"lv\":3}", true, r, r)));
        // Member scores take player ids the same way, as a comma-joined player_ids query.
        assertEquals("GET /v1/straw/guild_ranking/weekly/member/score?player_ids=1,2",
                sent(r -> SakashoStrawGuildRanking.getMembersScore("weekly", new int[] { 1, 2 }, r, r)));
        assertEquals("GET /v1/straw/guild_ranking/weekly/top", sent(r -> SakashoStrawGuildRanking.getTopGuildRanking("weekly", r, r)));
    }

    @Test
    public void guildUnionAndUnionChat() throws Exception {
        // Union lookups take the union id or the guild id as the last path segment.
        assertEquals("GET /v1/straw/guild_union/members_by_guild_union/8", sent(r -> SakashoStrawGuildUnion.getMemberIds(8, r, r)));
        assertEquals("GET /v1/straw/guild_union/id_by_guild/5", sent(r -> SakashoStrawGuildUnion.getId(5, r, r)));
        // Mission progress lives under v2; GET reads it and POST sends the mission ids as an
        // array.
        assertEquals("GET /v2/straw/guild_union/mission_progress", sent(r -> SakashoStrawGuildUnion.getMissionProgress(r, r)));
        assertEquals("POST /v2/straw/guild_union/mission_progress {\"mission_ids\":[3,4]}",
                sent(r -> SakashoStrawGuildUnion.postMissionProgress(new int[] { 3, 4 }, r, r)));
        // The message id goes in the path for deletion and in the query, with ipp, for reading.
        assertEquals("DELETE /v1/straw/chat/guild_union/message/m-1", sent(r -> SakashoStrawGuildUnionChat.deleteChatMessage("m-1", r, r)));
        assertEquals("GET /v1/straw/chat/guild_union/message?message_id=m-1&ipp=30",
                sent(r -> SakashoStrawGuildUnionChat.getChatMessage("m-1", 30, r, r)));
        // Union chat bodies put message before type and add sender_guild_union_id after
        // sender_guild_id.
        assertEquals("POST /v1/straw/chat/guild_union/message {\"message_id\":\"m-2\",\"message\":\"hello\",\"type\":1,\"recv_player_id\":7,"
                + "\"sender_guild_relationship\":2,\"support_rich_text\":false,\"sender_guild_id\":5,\"sender_guild_union_id\":8,"
                + "\"send_player_name\":\"Ann\",\"send_player_avatar_id\":4}",
                sent(r -> SakashoStrawGuildUnionChat.saveChatMessage("m-2", "hello", 1, 7, 2, false, 5, 8, "Ann", 4, r, r)));
    }

    @Test
    public void badArgumentsAreReportedWithoutRequest() {
        // Null criteria is the one case here reported as invalid_parameter.
        assertEquals("invalid_parameter", refused(r -> SakashoStrawGuildMinarai.searchGuilds(null, 10, 0, r, r)));
        // An empty guild name is refused.
        assertEquals("invalid_argument", refused(r -> SakashoStrawGuildMinarai.updateGuild("", "d", 1, true, true, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoStrawGuildMinarai.getGuildRecords(null, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoStrawGuildRanking.getTopGuildRanking("", r, r)));
        // The saved data must be a JSON object.
        assertEquals("invalid_json", refused(r -> SakashoStrawGuildRanking.updateAllMemberRankingScoreAndSave("weekly", 1, "k", 1,
                new String[0], "not json", false, r, r)));
        // A null save string gets invalid_argument, unlike the non-JSON one above.
        assertEquals("invalid_argument", refused(r -> SakashoStrawGuildRanking.updateAllMemberRankingScoreAndSave("weekly", 1, "k", 1,
                new String[0], null, false, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoStrawGuildUnion.postMissionProgress(null, r, r)));
        // An empty chat message is refused.
        assertEquals("invalid_argument", refused(r -> SakashoStrawGuildUnionChat.saveChatMessage("m", "", 1, 1, 1, true, 1, 1, "Ann", 1, r, r)));
    }
}
