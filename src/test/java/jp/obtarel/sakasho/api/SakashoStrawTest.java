/*
 * Checks the straw chat, guild chat, guild board, custom point event, GvG and step-up gacha calls
 * by the request text each produces, then the error codes for bad arguments. The chat and guild
 * chat tests expect identical text, so one constant holds the expected post.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat, guild chat, the guild board, the custom point event, GvG and the step-up gacha ticket. */
@RunWith(RobolectricTestRunner.class)
public class SakashoStrawTest extends SakashoCallBase {

    /**
     * Body order is message_id, type, message, then recipient, relationship, rich-text flag, guild
     * and sender fields; the call takes type before message to match.
     */
    private static final String CHAT_POST = "POST /v1/straw/chat/message {\"message_id\":\"c-2\",\"type\":1,\"message\":\"hi\","
            + "\"recv_player_id\":7,\"sender_guild_relationship\":0,\"support_rich_text\":true,\"sender_guild_id\":5,"
            + "\"send_player_name\":\"Ann\",\"send_player_avatar_id\":4}";

    @Test
    public void chatAndGuildChat() throws Exception {
        // The message id goes in the path for deletion and in the query, with ipp, for reading.
        assertEquals("DELETE /v1/straw/chat/message/c-1", sent(r -> SakashoStrawChat.deleteChatMessage("c-1", r, r)));
        assertEquals("GET /v1/straw/chat/message?message_id=c-1&ipp=20", sent(r -> SakashoStrawChat.getChatMessage("c-1", 20, r, r)));
        assertEquals(CHAT_POST, sent(r -> SakashoStrawChat.saveChatMessage("c-2", 1, "hi", 7, 0, true, 5, "Ann", 4, r, r)));
        // Guild chat goes to the same endpoints (through ChatMessageApi).
        assertEquals("DELETE /v1/straw/chat/message/c-1", sent(r -> SakashoStrawGuildChat.deleteChatMessage("c-1", r, r)));
        assertEquals("GET /v1/straw/chat/message?message_id=c-1&ipp=20", sent(r -> SakashoStrawGuildChat.getChatMessage("c-1", 20, r, r)));
        assertEquals(CHAT_POST, sent(r -> SakashoStrawGuildChat.saveChatMessage("c-2", 1, "hi", 7, 0, true, 5, "Ann", 4, r, r)));
    }

    @Test
    public void guildBoardThreads() throws Exception {
        // The board path sits under /v1/bbs, outside /straw; for_guild is passed as the string
        // true and all five values reach the query in argument order.
        assertEquals("GET /v1/bbs/threads?for_guild=true&sort_by=created_at&sort_order=desc&page=1&ipp=20",
                sent(r -> SakashoStrawBbs.getGuildThread("true", "created_at", "desc", 1, 20, r, r)));
    }

    @Test
    public void customPointEvent() throws Exception {
        // All five event calls share this prefix; reads use query parameters and the post uses a
        // body.
        String event = "/v1/straw/custom_point_event/";
        assertEquals("GET " + event + "guild_total_score?event_id=4&guild_id=5",
                sent(r -> SakashoStrawCustomPointEvent.getGuildTotalScore(4, 5, r, r)));
        // Posting a score uses the same guild_total_score path as reading it, with event_id,
        // guild_id and score in the body.
        assertEquals("POST " + event + "guild_total_score {\"event_id\":4,\"guild_id\":5,\"score\":300}",
                sent(r -> SakashoStrawCustomPointEvent.postGuildMemberScore(4, 5, 300, r, r)));
        assertEquals("GET " + event + "guild_rankings_top?event_id=4&target_rank=10",
                sent(r -> SakashoStrawCustomPointEvent.getGuildRankingsTop(4, 10, r, r)));
        // from and to follow event_id and guild_id in the query.
        assertEquals("GET " + event + "guild_rankings_around?event_id=4&guild_id=5&from=1&to=3",
                sent(r -> SakashoStrawCustomPointEvent.getGuildRankingsAround(4, 5, 1, 3, r, r)));
        assertEquals("GET " + event + "guild_realtime_ranking?event_id=4&guild_id=5",
                sent(r -> SakashoStrawCustomPointEvent.getGuildRealtimeRanking(4, 5, r, r)));
    }

    @Test
    public void guildVersusGuild() throws Exception {
        // Damage and remaining count are passed as strings and stay JSON strings; player ids
        // become an array and defender_guild a number.
        assertEquals("POST /v1/straw/gvg/battle/finish {\"boss_name\":\"Golem\",\"stage_id\":3,\"is_clear\":true,\"player_ids\":[1,2],"
                + "\"boss_damage_amount\":\"5000\",\"remain_participate_amount\":\"2\",\"defender_guild\":9}",
                sent(r -> SakashoStrawGvg.finishBattle("Golem", 3, true, new int[] { 1, 2 }, "5000", "2", 9, r, r)));
        // The boss name is a path segment and the stage a query parameter.
        assertEquals("GET /v1/straw/gvg/boss/Golem?stage_id=3", sent(r -> SakashoStrawGvg.getBossDetail("Golem", 3, r, r)));
        assertEquals("GET /v1/straw/gvg/g-9/boss/2/defence_history", sent(r -> SakashoStrawGvg.getDefenceHistory("g-9", 2, r, r)));
        // numbers is sent as a number and available_times as the given string.
        assertEquals("PUT /v1/straw/gvg/g-9/boss/Golem {\"numbers\":3,\"available_times\":\"20:00-21:00\"}",
                sent(r -> SakashoStrawGvg.updateBoss("g-9", "Golem", 3, "20:00-21:00", r, r)));
        assertEquals("GET /v1/straw/gvg/g-9/boss/2/battle_history", sent(r -> SakashoStrawGvg.getBattleHistory("g-9", 2, r, r)));
        // Defeat flags are comma-joined into one is_defeated value.
        assertEquals("GET /v1/straw/gvg/g-9/boss/summary?is_defeated=0,1",
                sent(r -> SakashoStrawGvg.getBossesSummary("g-9", new int[] { 0, 1 }, r, r)));
        // Path segments are encoded.
        assertEquals("GET /v1/straw/gvg/match/host+1/opp%2F2/Golem?availed_time=20,21",
                sent(r -> SakashoStrawGvg.getEventMatch("host 1", "opp/2", "Golem", new int[] { 20, 21 }, r, r)));
        // times is sent as the string 3, as given.
        assertEquals("PUT /v1/straw/gvg/g-9/boss/Golem/profile {\"times\":\"3\"}",
                sent(r -> SakashoStrawGvg.updateBossProfile("g-9", "Golem", "3", r, r)));
    }

    @Test
    public void stepUpGachaTicket() throws Exception {
        // Ticket and gacha ids go in the body as ticket_id and gacha_id.
        assertEquals("POST /v1/straw/gacha/step_up_lots/tickets {\"ticket_id\":11,\"gacha_id\":22}",
                sent(r -> SakashoStrawGachaStepUpLot.purchaseTicketGacha(11, 22, r, r)));
    }

    @Test
    public void badArgumentsAreReportedWithoutRequest() {
        // Chat and board checks report invalid_parameter, as for the empty message id, null sender
        // name and null sort field here.
        assertEquals("invalid_parameter", refused(r -> SakashoStrawChat.deleteChatMessage("", r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoStrawGuildChat.saveChatMessage("c", 1, "hi", 7, 0, true, 5, null, 4, r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoStrawBbs.getGuildThread("true", null, "desc", 1, 20, r, r)));
        // GvG checks report invalid_argument, here for null player ids, an empty guild id and a
        // null time array.
        assertEquals("invalid_argument", refused(r -> SakashoStrawGvg.finishBattle("Golem", 3, true, null, "1", "1", 9, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoStrawGvg.updateBossProfile("", "Golem", "3", r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoStrawGvg.getEventMatch("h", "o", "Golem", null, r, r)));
    }
}
