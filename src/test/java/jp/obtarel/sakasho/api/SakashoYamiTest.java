/*
 * Checks the Yami league, colosseum replay and preferred formation calls. For each it covers the
 * HTTP method, the path with ids written into its segments, and the body or query fields, plus
 * calls that are refused for missing ids, data or lists. sent(method, path, call) from
 * SakashoCallBase returns the echoed request, which is read through its body and query objects,
 * and refused returns the error code.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoYamiTest extends SakashoCallBase {

    /**
     * Shared megiddo list; the space in "m 2" shows how list values are written into a search
     * path.
     */
    private static final String[] MEGIDDO = { "m1", "m 2" };

    @Test
    public void leagueGroupIsJoinedReadAndLeft() throws Exception {
        // The league and grade ids fill their path segments in argument order.
        sent("POST", "/v1/yami/leagues/L1/grades/G2/groups/players/@me", r -> SakashoYamiLeague.joinGroup("L1", "G2", r, r));
        sent("GET", "/v1/yami/leagues/L1/grades/players/@me/group", r -> SakashoYamiLeague.getGroup("L1", r, r));
        sent("DELETE", "/v1/yami/leagues/L1/grades/groups/players/@me", r -> SakashoYamiLeague.leaveGroup("L1", r, r));
    }

    @Test
    public void colosseumReplaysAreSavedAndSearched() throws Exception {
        JSONObject body = sent("POST", "/v1/yami/colosseum_battle", r -> SakashoYamiColosseumBattle.saveReplayData(3, "formation",
                "replay", r, r)).getJSONObject("body");
        // The version, formation and replay are sent as version, formation_data and replayData,
        // mixing key styles.
        assertEquals("3 formation replay", body.getInt("version") + " " + body.getString("formation_data") + " " + body.getString("replayData"));
        // The four numbers fill the path segments in argument order.
        sent("GET", "/v1/yami/colosseum_battle/search/3/10/2/1", r -> SakashoYamiColosseumBattle.searchReplayData(3, 10, 2, 1, r, r));
    }

    @Test
    public void preferedFormationsAreSavedAndSearched() throws Exception {
        // The arguments map in order to stage, version, clear date time, player level, clear flag,
        // megiddo list, orb list, exclusive reiho list and formation; the empty exclusive list is
        // sent as [].
        JSONObject body = sent("PUT", "/v1/yami/prefered_formation", r -> SakashoYamiPreferedFormation.savePreferedFormation(4, 2,
                20230101, 30, true, MEGIDDO, new String[] { "o1" }, new String[0], "shot", r, r)).getJSONObject("body");
        assertEquals("4 2 20230101 30 true [\"m1\",\"m 2\"] [\"o1\"] [] shot", body.getInt("stageId") + " " + body.getInt("version") + " "
                + body.getInt("clear_date_time") + " " + body.getInt("player_level") + " " + body.getBoolean("is_clear_complete") + " "
                + body.getJSONArray("megiddo_list") + " " + body.getJSONArray("orb_list") + " " + body.getJSONArray("exclusive_reiho_list")
                + " " + body.getString("formation_data"));
        SakashoYamiPreferedFormationSearchCriteria criteria = new SakashoYamiPreferedFormationSearchCriteria().setStageId(4).setVersion(2)
                .setPlayerLevelRangeFrom(10).setPlayerLevelRangeTo(20).setClearDateTimeFrom(1).setClearDateTimeTo(2)
                .setIsClearComplete(true).setMegiddoList(MEGIDDO).setOrbList(new String[] { "o1", "o2" }).setExclusiveReihoList(new String[0]);
        // Path segments run as stage 4, version 2, level 10 to 20, clear time 1 to 2, clear
        // complete as 1, then megiddo joined with commas (the space as +) and page 7. The orb and
        // exclusive lists go in the query instead, with the empty one as an empty string.
        JSONObject query = sent("GET", "/v1/yami/prefered_formation/search/4/2/10/20/1/2/1/m1,m+2/7",
                r -> SakashoYamiPreferedFormation.searchPreferedFormation(criteria, 7, r, r)).getJSONObject("query");
        assertEquals("o1,o2 ", query.getString("orb_list") + " " + query.getString("exclusive_reiho_list"));
    }

    @Test
    public void missingIdsDataAndListsAreReportedWithoutRequest() {
        assertEquals("invalid_parameter", refused(r -> SakashoYamiLeague.joinGroup("L1", "", r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoYamiLeague.getGroup(null, r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoYamiLeague.leaveGroup("", r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoYamiColosseumBattle.saveReplayData(3, "formation", "", r, r)));
        // An empty megiddo list is refused on save, although the orb and exclusive lists are also
        // empty.
        assertEquals("invalid_parameter", refused(r -> SakashoYamiPreferedFormation.savePreferedFormation(4, 2, 1, 30, true,
                new String[0], new String[0], new String[0], "shot", r, r)));
        // Criteria with only the megiddo list set give invalid_parameter, while null criteria give
        // a different code, invalid_argument.
        assertEquals("invalid_parameter", refused(r -> SakashoYamiPreferedFormation.searchPreferedFormation(
                new SakashoYamiPreferedFormationSearchCriteria().setMegiddoList(MEGIDDO), 7, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoYamiPreferedFormation.searchPreferedFormation(null, 7, r, r)));
    }
}
