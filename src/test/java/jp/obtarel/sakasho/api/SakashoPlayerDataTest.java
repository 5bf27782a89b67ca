/*
 * Checks the player data calls: load, save, read for other players, delete and player search. Each
 * must send the expected method, path, query and body. Data names are joined into the path with
 * spaces encoded, and the save flag decides between PUT and PATCH. Invalid names, ids, criteria or
 * save data must be refused before any request.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.EnumSet;

import jp.obtarel.sakasho.api.SakashoPlayerData.SearchOrder;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoPlayerDataTest extends SakashoCallBase {

    /**
     * The space in "deck 2" becomes "+" when the names are joined, giving base,deck+2.
     */
    private static final String[] NAMES = { "base", "deck 2" };

    @Test
    public void playerDataIsLoadedSavedReadDeletedAndSearched() throws Exception {
        // Loading with the flag true adds force=true to the query.
        assertEquals("true", sent("GET", "/v1/player/base,deck+2", r -> SakashoPlayerData.loadPlayerData(NAMES, true, r, r))
                .getJSONObject("query").getString("force"));
        // With the flag true the save goes as PUT, carrying the conflict keys, one version per
        // name, and the data parsed as JSON.
        JSONObject body = sent("PUT", "/v1/player/base,deck+2", r -> SakashoPlayerData.savePlayerData(NAMES, "deck", true,
                new long[] { 3, 4 }, "{\"level\":12}", r, r)).getJSONObject("body");
        assertEquals("deck [3,4] 12", body.getString("conflict_keys") + " " + body.getJSONArray("versions") + " "
                + body.getJSONObject("player_saved_data").getInt("level"));
        // The player ids go to the query as "7,8", while the default names form the path
        // /v1/player/base.
        assertEquals("7,8", sent("GET", "/v1/player/base", r -> SakashoPlayerData.getPlayerData(new int[] { 7, 8 },
                SakashoPlayerData.DEFAULT_PLAYER_DATA_NAMES, r, r)).getJSONObject("query").getString("player_ids"));
        sent("DELETE", "/v1/player/base,deck+2", r -> SakashoPlayerData.deletePlayerData(NAMES, r, r));

        // A range with only a lower bound sends number_from 10 and no number_to.
        SakashoPlayerCriteria criteria = SakashoPlayerCriteria.newCriteriaFromTo("level", 10, null).setOnlyFriends(true);
        JSONObject query = sent("GET", "/v1/players/search", r -> SakashoPlayerData.searchForPlayer(criteria, new String[] { "name" },
                EnumSet.of(SearchOrder.KEY_DESC, SearchOrder.UPDATED_AT_DESC), 20, 40, r, r)).getJSONObject("query");
        // The two search orders together are sent as search_order "10". exclude_account_ban is
        // "false" because it was never set.
        assertEquals("level 10 true false name 10 20 40", query.getString("key") + " " + query.getString("number_from") + " "
                + query.getString("only_friends") + " " + query.getString("exclude_account_ban") + " " + query.getString("cached_keys")
                + " " + query.getString("search_order") + " " + query.getString("max_count") + " " + query.getString("offset"));
        assertFalse(query.has("number_to"));
    }

    @Test
    public void defaultsAndTheSaveFlagShapeTheRequest() throws Exception {
        // Without the flag argument, no force key is sent.
        assertFalse(sent("GET", "/v1/player/base", r -> SakashoPlayerData.loadPlayerData(SakashoPlayerData.DEFAULT_PLAYER_DATA_NAMES, r, r))
                .getJSONObject("query").has("force"));
        // With the flag false the save goes as PATCH. This overload takes no data, so no
        // player_saved_data key is sent.
        assertFalse(sent("PATCH", "/v1/player/base", r -> SakashoPlayerData.savePlayerData(SakashoPlayerData.DEFAULT_PLAYER_DATA_NAMES,
                "base", false, new long[] { 1 }, r, r)).getJSONObject("body").has("player_saved_data"));
    }

    @Test
    public void invalidNamesIdsCriteriaAndSaveDataAreReportedWithoutRequest() {
        // Empty arrays and an empty name give invalid_parameter. Data that is not JSON gives
        // invalid_json_data. A null criteria gives invalid_argument, but an empty one gives
        // invalid_parameter.
        assertEquals("invalid_parameter", refused(r -> SakashoPlayerData.loadPlayerData(new String[0], r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoPlayerData.deletePlayerData(new String[] { "base", "" }, r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoPlayerData.getPlayerData(new int[0], NAMES, r, r)));
        assertEquals("invalid_json_data", refused(r -> SakashoPlayerData.savePlayerData(NAMES, null, true, null, "level=12", r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoPlayerData.searchForPlayer(null, null, null, 20, 0, r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoPlayerData.searchForPlayer(new SakashoPlayerCriteria(), null, null, 20, 0, r, r)));
    }
}
