/*
 * Drives the calls of the plain, stationary and Mo raid boss APIs and checks the method, path,
 * query and body each one produces. Each call is a lambda that takes r and passes it as both
 * trailing callback arguments. Each test names the expected method and path for a call and then
 * inspects the JSON body it gets back. The last test passes bad arguments to refused, which yields
 * an error code. It then checks that the server saw no request, so each of those refusals happens
 * before anything is sent.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

/** Raid bosses, stationary raid bosses and the Vgr mo raid bosses. */
public class SakashoRaidbossTest extends ContentCalls {

    /**
     * Two response namespaces, which reach the query as hp,mp and the body as a two-item array.
     */
    private static final String[] HP_MP = { "hp", "mp" };
    /**
     * One save namespace; the refusal test also uses it as a one-item string array where a call
     * wants ids.
     */
    private static final String[] BAG = { "bag" };

    @Test
    public void raidbossCalls() throws Exception {
        // The three effect fields land in the attack body right after attack_player_count, as
        // effect_id, number_of_times and duration_seconds.
        SakashoRaidbossEffectData effect = new SakashoRaidbossEffectData().setEffectId(3).setNumberOfTimes(4).setDurationSeconds(5);
        // The final true selects PUT; the same call with false goes out as PATCH a few lines
        // below.
        JSONObject attack = sent("PUT /v1/raidboss/entity",
                r -> SakashoRaidboss.attackRaidbossAndSave(7, 100, 2, effect, HP_MP, BAG, "{\"gold\":1}", true, r, r));
        // The whole serialized text is compared, so key order counts, and the saved-data string
        // arrives as a nested object rather than a quoted string.
        assertEquals("{\"entity_id\":7,\"damage\":100,\"attack_player_count\":2,\"effect_id\":3,\"number_of_times\":4,"
                + "\"duration_seconds\":5,\"namespaces_for_response\":[\"hp\",\"mp\"],\"namespaces_for_save\":[\"bag\"],"
                + "\"player_saved_data\":{\"gold\":1}}", attack.toString());
        // Zero damage and an empty save-namespace array are accepted, unlike -1 damage or an empty
        // response-namespace array in the refusal test.
        sent("PATCH /v1/raidboss/entity", r -> SakashoRaidboss.attackRaidbossAndSave(7, 0, 1, effect, HP_MP, new String[0], "{}", false, r, r));
        // The unique key keeps its space in the body, while in a path the same key becomes boss+1
        // (see getTotalKilledCount).
        assertEquals("boss 1", sent("POST /v1/raidboss", r -> SakashoRaidboss.encounterRaidboss("boss 1", r, r)).getString("unique_key"));
        sent("GET /v1/raidboss/me/counts", r -> SakashoRaidboss.getMyRaidbossCounts(r, r));
        sent("GET /v1/raidboss/me", r -> SakashoRaidboss.getMyRaidbosses(r, r));
        // Reward bodies carry the namespaces under names, and false again gives PATCH; the saved
        // data {} becomes an empty object.
        assertEquals("{\"entity_id\":7,\"names\":[\"bag\"],\"player_saved_data\":{}}", sent("PATCH /v1/raidboss/entity/received",
                r -> SakashoRaidboss.setRaidbossRewardsReceivedAndSave(7, BAG, "{}", false, r, r)).toString());
        // Namespaces are comma-joined into one query value after player_count.
        sent("GET /v1/raidboss/7?player_count=3&namespaces=hp,mp", r -> SakashoRaidboss.getRaidboss(7, 3, HP_MP, r, r));
        // A player count of -1 drops player_count from the query entirely.
        sent("GET /v1/raidboss/7?namespaces=hp,mp", r -> SakashoRaidboss.getRaidboss(7, -1, HP_MP, r, r));
        // The help call uses the v2 path; the -1 third number leaves no key in the body, while
        // search_key, search_number_from and search_number_to carry lv, 1 and 9.
        assertEquals("{\"entity_id\":7,\"friend_player_count\":2,\"namespaces\":[\"bag\"],\"search_key\":\"lv\","
                + "\"search_number_from\":1,\"search_number_to\":9}", sent("POST /v2/raidboss/entity/help",
                r -> SakashoRaidboss.requestRaidbossHelp(7, 2, -1, BAG, "lv", 1, 9, r, r)).toString());
        // Ids are comma-joined into a path segment; an empty id array is refused in the last test.
        sent("GET /v1/raidboss/multiple/1,2", r -> SakashoRaidboss.getRaidbosses(new int[] { 1, 2 }, r, r));
        sent("POST /v1/raidboss/entity/join/7", r -> SakashoRaidboss.joinRaidboss(7, r, r));
        sent("GET /v1/raidboss/join_player_count/1,2", r -> SakashoRaidboss.getJoinPlayerCount(new int[] { 1, 2 }, r, r));
        // The key is form-encoded into the path, so boss 1 becomes boss+1.
        sent("GET /v1/raidboss/total_killed_count/boss+1", r -> SakashoRaidboss.getTotalKilledCount("boss 1", r, r));
        sent("DELETE /v1/raidboss/entity/leave/7", r -> SakashoRaidboss.leaveRaidboss(7, r, r));
    }

    /**
     * The stationary calls mirror the plain ones but add attack_data, an interrupt call and a
     * recent list.
     */
    @Test
    public void stationaryRaidbossCalls() throws Exception {
        SakashoStationaryRaidbossEffectData effect = new SakashoStationaryRaidbossEffectData().setEffectId(3).setNumberOfTimes(4)
                .setDurationSeconds(5);
        // With false this attack is sent as PATCH; attack_data follows player_saved_data and is
        // embedded as an object too.
        JSONObject attack = sent("PATCH /v1/stationary_raidboss/entity",
                r -> SakashoStationaryRaidboss.attackRaidbossAndSave(7, 100, 2, effect, HP_MP, BAG, "{\"s\":1}", "{\"log\":[1]}", false, r, r));
        assertEquals("{\"entity_id\":7,\"damage\":100,\"attack_player_count\":2,\"effect_id\":3,\"number_of_times\":4,"
                + "\"duration_seconds\":5,\"namespaces_for_response\":[\"hp\",\"mp\"],\"namespaces_for_save\":[\"bag\"],"
                + "\"player_saved_data\":{\"s\":1},\"attack_data\":{\"log\":[1]}}", attack.toString());
        // true gives PUT, the same mapping as for the plain raid boss.
        sent("PUT /v1/stationary_raidboss/entity",
                r -> SakashoStationaryRaidboss.attackRaidbossAndSave(7, 0, 2, effect, HP_MP, BAG, "{}", "{}", true, r, r));
        sent("GET /v1/stationary_raidboss/join_player_count/1,2", r -> SakashoStationaryRaidboss.getJoinPlayerCount(new int[] { 1, 2 }, r, r));
        sent("GET /v1/stationary_raidboss/me/counts", r -> SakashoStationaryRaidboss.getMyRaidbossCounts(r, r));
        sent("GET /v1/stationary_raidboss/me", r -> SakashoStationaryRaidboss.getMyRaidbosses(r, r));
        sent("GET /v1/stationary_raidboss/7?player_count=3&namespaces=hp,mp", r -> SakashoStationaryRaidboss.getRaidboss(7, 3, HP_MP, r, r));
        sent("GET /v1/stationary_raidboss/multiple/1", r -> SakashoStationaryRaidboss.getRaidbosses(new int[] { 1 }, r, r));
        sent("GET /v1/stationary_raidboss/total_killed_count/k+1", r -> SakashoStationaryRaidboss.getTotalKilledCount("k 1", r, r));
        sent("POST /v1/stationary_raidboss/entity/join/7", r -> SakashoStationaryRaidboss.joinRaidboss(7, r, r));
        sent("DELETE /v1/stationary_raidboss/entity/leave/7", r -> SakashoStationaryRaidboss.leaveRaidboss(7, r, r));
        // Here true on the rewards call gives PUT.
        assertEquals("{\"entity_id\":7,\"names\":[\"bag\"],\"player_saved_data\":{\"a\":1}}", sent("PUT /v1/stationary_raidboss/entity/received",
                r -> SakashoStationaryRaidboss.setRaidbossRewardsReceivedAndSave(7, BAG, "{\"a\":1}", true, r, r)).toString());
        assertEquals("k", sent("POST /v1/stationary_raidboss", r -> SakashoStationaryRaidboss.encounterRaidboss("k", r, r)).getString("unique_key"));
        // Interrupt posts the same unique_key body as encounter, to its own path.
        assertEquals("k", sent("POST /v1/stationary_raidboss/interrupt",
                r -> SakashoStationaryRaidboss.interruptRaidboss("k", r, r)).getString("unique_key"));
        // The stationary help body holds only entity_id, player_count and namespaces, with no
        // search fields.
        assertEquals("{\"entity_id\":7,\"player_count\":4,\"namespaces\":[\"bag\"]}", sent("POST /v2/stationary_raidboss/entity/help",
                r -> SakashoStationaryRaidboss.requestRaidbossHelp(7, 4, BAG, r, r)).toString());
        // The boolean becomes the last path segment: true as 1, false as 0.
        sent("GET /v1/stationary_raidboss/me/recent/5/1", r -> SakashoStationaryRaidboss.getMyRecentRaidbosses(5, true, r, r));
        sent("GET /v1/stationary_raidboss/me/recent/5/0", r -> SakashoStationaryRaidboss.getMyRecentRaidbosses(5, false, r, r));
    }

    /**
     * Mo raid boss ids are strings, so mo 1 keeps its space in the body and several ids are
     * comma-joined in paths.
     */
    @Test
    public void moRaidbossCalls() throws Exception {
        // Arguments map in order to raidboss_id, difficulty, attack_type, formation_id,
        // megiddo_ids, orb_ids, player_comment, save_key and use_browser.
        JSONObject attack = sent("PUT /v1/vgr/mo_raidboss/entity", r -> SakashoVgrMoRaidboss.attackMoRaidbossAndSave("mo 1", 2, 1, "f1",
                new String[] { "m1", "m2" }, new String[0], "gg", "slot1", true, r, r));
        // An empty orb array is kept as [] and use_browser stays a boolean in the body.
        assertEquals("{\"raidboss_id\":\"mo 1\",\"difficulty\":2,\"attack_type\":1,\"formation_id\":\"f1\",\"megiddo_ids\":[\"m1\",\"m2\"],"
                + "\"orb_ids\":[],\"player_comment\":\"gg\",\"save_key\":\"slot1\",\"use_browser\":true}", attack.toString());
        // Ids and positions go as two parallel arrays; one id with an empty positions array is
        // refused in the last test.
        assertEquals("{\"raidboss_ids\":[\"a\",\"b\"],\"positions\":[1,2]}", sent("POST /v1/vgr/mo_raidboss",
                r -> SakashoVgrMoRaidboss.encounterMoRaidbosses(new String[] { "a", "b" }, new int[] { 1, 2 }, r, r)).toString());
        // A null fourth argument leaves no key in the finish body, which then holds only the ids,
        // result id and give_up.
        JSONObject finish = sent("POST /v1/vgr/mo_raidboss/finish",
                r -> SakashoVgrMoRaidboss.finishMoRaidbossAndSave(new String[] { "a" }, "r9", true, null, r, r));
        assertEquals("{\"raidboss_ids\":[\"a\"],\"raidboss_result_id\":\"r9\",\"give_up\":true}", finish.toString());
        // Ids go into the path and versions into one comma-joined query value; null versions are
        // refused.
        sent("GET /v1/vgr/mo_raidboss/multiple/a,b?versions=1,2",
                r -> SakashoVgrMoRaidboss.getMoRaidbosses(new String[] { "a", "b" }, new String[] { "1", "2" }, r, r));
        sent("GET /v1/vgr/mo_raidboss/me", r -> SakashoVgrMoRaidboss.getMyMoRaidbosses(r, r));
        // fixResult yields no body, so the test expects null back.
        assertNull(sent("POST /v1/vgr/mo_raidboss/result/9/fix", r -> SakashoVgrMoRaidboss.fixResult(9, r, r)));
        // The data string comes back under multiplay_data with the same text.
        assertEquals("{\"p\":[1]}", sent("PUT /v1/vgr/mo_raidboss/result/9/multiplay_data",
                r -> SakashoVgrMoRaidboss.setMultiplayData(9, "{\"p\":[1]}", r, r)).getString("multiplay_data"));
    }

    /**
     * Every call here is refused before sending: the looped cases with invalid_parameter, the
     * malformed saved-data and attack-data cases with JSON error codes.
     */
    @Test
    public void missingEffectIdsNamespacesDamageOrSaveJsonAreRefused() throws Exception {
        SakashoRaidbossEffectData effect = new SakashoRaidbossEffectData();
        SakashoStationaryRaidbossEffectData stationary = new SakashoStationaryRaidbossEffectData();
        // Cases, in order: null effect, negative damage, empty response namespaces, null
        // namespaces, empty search key, no ids, empty key; then stationary null effect, negative
        // damage, null saved or attack JSON, null reward namespaces, null reward JSON, null
        // interrupt key; then Mo null megiddo ids, empty save key, empty positions, null versions
        // and empty multiplay data.
        for (Call call : new Call[] {
                r -> SakashoRaidboss.attackRaidbossAndSave(7, 1, 1, null, HP_MP, BAG, "{}", true, r, r),
                r -> SakashoRaidboss.attackRaidbossAndSave(7, -1, 1, effect, HP_MP, BAG, "{}", true, r, r),
                r -> SakashoRaidboss.attackRaidbossAndSave(7, 1, 1, effect, new String[0], BAG, "{}", true, r, r),
                r -> SakashoRaidboss.getRaidboss(7, 1, null, r, r),
                r -> SakashoRaidboss.requestRaidbossHelp(7, 1, 1, BAG, "", 1, 2, r, r),
                r -> SakashoRaidboss.getRaidbosses(new int[0], r, r),
                r -> SakashoRaidboss.encounterRaidboss("", r, r),
                r -> SakashoStationaryRaidboss.attackRaidbossAndSave(7, 1, 1, null, HP_MP, BAG, "{}", "{}", true, r, r),
                r -> SakashoStationaryRaidboss.attackRaidbossAndSave(7, -1, 1, stationary, HP_MP, BAG, "{}", "{}", true, r, r),
                r -> SakashoStationaryRaidboss.attackRaidbossAndSave(7, 1, 1, stationary, HP_MP, BAG, null, "{}", true, r, r),
                r -> SakashoStationaryRaidboss.attackRaidbossAndSave(7, 1, 1, stationary, HP_MP, BAG, "{}", null, true, r, r),
                r -> SakashoStationaryRaidboss.setRaidbossRewardsReceivedAndSave(7, null, "{}", true, r, r),
                r -> SakashoStationaryRaidboss.setRaidbossRewardsReceivedAndSave(7, BAG, null, true, r, r),
                r -> SakashoStationaryRaidboss.interruptRaidboss(null, r, r),
                r -> SakashoVgrMoRaidboss.attackMoRaidbossAndSave("mo", 1, 1, "f", null, BAG, null, "s", false, r, r),
                r -> SakashoVgrMoRaidboss.attackMoRaidbossAndSave("mo", 1, 1, "f", BAG, BAG, null, "", false, r, r),
                r -> SakashoVgrMoRaidboss.encounterMoRaidbosses(BAG, new int[0], r, r),
                r -> SakashoVgrMoRaidboss.getMoRaidbosses(BAG, null, r, r),
                r -> SakashoVgrMoRaidboss.setMultiplayData(1, "", r, r) }) {
            // Each case must report invalid_parameter.
            assertEquals("invalid_parameter", refused(call));
        }
        // [] is valid JSON but not an object, so plain raid boss save data [] gets
        // invalid_json_parameter, as does the non-JSON x.
        assertEquals("invalid_json_parameter", refused(r -> SakashoRaidboss.attackRaidbossAndSave(7, 1, 1, effect, HP_MP, BAG, "[]", true, r, r)));
        assertEquals("invalid_json_parameter", refused(r -> SakashoRaidboss.setRaidbossRewardsReceivedAndSave(7, BAG, "x", true, r, r)));
        // The stationary API reports a different code, invalid_json, for bad attack data or save
        // data.
        assertEquals("invalid_json", refused(r -> SakashoStationaryRaidboss.attackRaidbossAndSave(7, 1, 1, stationary, HP_MP, BAG, "{}", "no", true, r, r)));
        assertEquals("invalid_json", refused(r -> SakashoStationaryRaidboss.setRaidbossRewardsReceivedAndSave(7, BAG, "{", false, r, r)));
        // No request reached the server, so all of the refusals above happened before sending.
        assertFalse(game.server.requests().iterator().hasNext());
    }
}
