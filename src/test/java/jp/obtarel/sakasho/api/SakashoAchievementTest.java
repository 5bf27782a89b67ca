/*
 * Drives the achievement, repeated achievement and daily achievement facades through sent, which
 * asserts the request line and returns the JSON body. The tests check how keys are joined with
 * commas and escaped in the path, which save forms go as PATCH and which as PUT, and how saved
 * data, flags and int arrays land in the body. The last test checks that bad keys or saved data
 * are refused with invalid_parameter before any request is made.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoAchievementTest extends ContentCalls {

    /**
     * The space and the slash test escaping: a slash left raw would split the path.
     */
    private static final String[] IDS = { "first win", "ten/wins" };
    /**
     * These keys are joined into /v1/player/hero,bag/... in the save forms.
     */
    private static final String[] DATA_KEYS = { "hero", "bag" };

    @Test
    public void achievementRecordsClaimsAndSaves() throws Exception {
        // The space becomes + and the slash %2F; the comma between ids stays literal.
        sent("GET /v1/achievements/first+win,ten%2Fwins", r -> SakashoAchievement.getAchievementRecords(IDS, r, r));
        JSONObject claim = sent("POST /v1/achievements", r -> SakashoAchievement.claimAchievementPrizes(IDS, r, r));
        // In the body the ids are sent as given, apart from JSON's own \/ for the slash.
        assertEquals("[\"first win\",\"ten\\/wins\"]", claim.getJSONArray("unique_keys").toString());

        // With no boolean, the save goes as PATCH. The body carries the saved data parsed into an
        // object, the ids and cloud_save_without_commit true.
        JSONObject save = sent("PATCH /v1/player/hero,bag/achievements?dont_delete=true",
                r -> SakashoAchievement.claimAchievementPrizesAndSave(IDS, DATA_KEYS, "{\"level\":3}", r, r));
        assertEquals(3, save.getJSONObject("player_saved_data").getInt("level"));
        assertEquals(2, save.getJSONArray("unique_keys").length());
        assertEquals(true, save.getBoolean("cloud_save_without_commit"));
        // Adding true switches the method to PUT, while the path and query stay the same.
        sent("PUT /v1/player/hero,bag/achievements?dont_delete=true",
                r -> SakashoAchievement.claimAchievementPrizesAndSave(IDS, DATA_KEYS, "{}", true, r, r));

        // Here the int array goes into the body as exp_values.
        JSONObject exp = sent("POST /v1/achievements",
                r -> SakashoAchievement.claimAchievementPrizesSetInventoryClosedAt(IDS, new int[] { 10, 20 }, r, r));
        assertEquals("[10,20]", exp.getJSONArray("exp_values").toString());
        JSONObject saveExp = sent("PUT /v1/player/hero,bag/achievements?dont_delete=true",
                r -> SakashoAchievement.claimAchievementPrizesAndSaveSetInventoryClosedAt(IDS, DATA_KEYS, "{}", true, false,
                        new int[] { 5, 6 }, r, r));
        assertEquals("[5,6]", saveExp.getJSONArray("exp_values").toString());
        // Unlike the plain save, this form sends cloud_save_without_commit false.
        assertFalse(saveExp.getBoolean("cloud_save_without_commit"));
    }

    @Test
    public void repeatedAchievementRecordsClaimsAndSaves() throws Exception {
        String[] conds = { "boss", "rare" };
        sent("GET /v1/repeated_achievements/boss,rare", r -> SakashoRepeatedAchievement.getAchievementRecords(conds, r, r));
        sent("POST /v1/repeated_achievements", r -> SakashoRepeatedAchievement.claimAchievementPrizes(conds, r, r));
        // In the repeated form a single false goes with PATCH, and the body says
        // only_met_conditions true.
        JSONObject save = sent("PATCH /v1/player/hero/repeated_achievements?dont_delete=true",
                r -> SakashoRepeatedAchievement.claimAchievementPrizesAndSave(conds, new String[] { "hero" }, "{\"gold\":1}", false, r, r));
        assertEquals(1, save.getJSONObject("player_saved_data").getInt("gold"));
        assertEquals(true, save.getBoolean("only_met_conditions"));

        JSONObject closing = sent("POST /v1/repeated_achievements",
                r -> SakashoRepeatedAchievement.claimAchievementPrizesSetInventoryClosedAt(conds, new int[] { 1700000000, 1800000000 }, r, r));
        assertEquals("[1700000000,1800000000]", closing.getJSONArray("inventory_closed_at").toString());
        JSONObject both = sent("PUT /v1/player/hero/repeated_achievements?dont_delete=true",
                r -> SakashoRepeatedAchievement.claimAchievementPrizesAndSaveSetInventoryClosedAt(conds, new String[] { "hero" }, "{}",
                        true, false, new int[] { 1 }, r, r));
        // With true, false the repeated save goes as PUT with only_met_conditions false.
        assertFalse(both.getBoolean("only_met_conditions"));
        assertEquals("[1]", both.getJSONArray("inventory_closed_at").toString());
    }

    @Test
    public void dailyAchievementRecordsClaimsAndSaves() throws Exception {
        String[] keys = { "login", "quest 3" };
        // With no keys, the daily records are fetched with no key segment in the path.
        sent("GET /v1/daily_achievements", r -> SakashoDailyAchievement.getDailyAchievementRecords(r, r));
        sent("GET /v1/daily_achievements/login,quest+3", r -> SakashoDailyAchievement.getDailyAchievementRecordsByUniqueKeys(keys, r, r));
        JSONObject claim = sent("POST /v1/daily_achievements", r -> SakashoDailyAchievement.claimDailyAchievementPrizes(keys, r, r));
        assertEquals(2, claim.getJSONArray("unique_keys").length());
        // (true, false) gives PATCH with as_received true, and (false, true) below gives PUT.
        JSONObject save = sent("PATCH /v1/player/hero/daily_achievements?dont_delete=true",
                r -> SakashoDailyAchievement.claimDailyAchievementPrizesAndSave(keys, new String[] { "hero" }, "{\"hp\":9}", true, false, r, r));
        assertEquals(9, save.getJSONObject("player_saved_data").getInt("hp"));
        assertEquals(true, save.getBoolean("as_received"));
        sent("PUT /v1/player/hero/daily_achievements?dont_delete=true",
                r -> SakashoDailyAchievement.claimDailyAchievementPrizesAndSave(keys, new String[] { "hero" }, "{}", false, true, r, r));
    }

    @Test
    public void missingKeysOrSavedDataThatIsNoJsonObjectAreRefused() throws Exception {
        // The cases cover an empty or null key array, null data keys, and saved data that is a
        // JSON array, empty, or not JSON at all.
        for (Call call : new Call[] {
                r -> SakashoAchievement.getAchievementRecords(new String[0], r, r),
                r -> SakashoAchievement.claimAchievementPrizes(null, r, r),
                r -> SakashoAchievement.claimAchievementPrizesAndSave(IDS, null, "{}", r, r),
                r -> SakashoAchievement.claimAchievementPrizesAndSave(IDS, DATA_KEYS, "[1]", r, r),
                r -> SakashoRepeatedAchievement.claimAchievementPrizesAndSave(IDS, DATA_KEYS, "", true, r, r),
                r -> SakashoDailyAchievement.getDailyAchievementRecordsByUniqueKeys(new String[0], r, r),
                r -> SakashoDailyAchievement.claimDailyAchievementPrizesAndSave(IDS, DATA_KEYS, "not json", true, true, r, r) }) {
            // refused checks the error code each call reports.
            assertEquals("invalid_parameter", refused(call));
        }
        // No request recorded under / shows that none of these calls reached the server.
        assertNull(game.server.lastRequest("/"));
    }
}
