/*
 * Checks the player counter calls against the method, path, query and body each must send. The
 * batch calls serialize criteria and update objects into a player_counters array. Missing or empty
 * arguments must be refused with the expected error code.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoPlayerCounterTest extends SakashoCallBase {

    @Test
    public void countersAreReadAndUpdated() throws Exception {
        JSONObject query = sent("GET", "/v1/player_counter_masters", r -> SakashoPlayerCounter.getPlayerCounterMasters(7, 20, 40, r, r))
                .getJSONObject("query");
        // The three numbers map to player_id, limit and offset in the order given.
        assertEquals("7 20 40", query.getString("player_id") + " " + query.getString("limit") + " " + query.getString("offset"));
        sent("GET", "/v1/player_counters/7/1,2", r -> SakashoPlayerCounter.getPlayerCounters("7", new int[] { 1, 2 }, r, r));
        // A negative delta is sent unchanged as count_delta.
        assertEquals(-3, sent("PUT", "/v1/player_counters/7/1", r -> SakashoPlayerCounter.updatePlayerCounter("7", 1, -3, r, r))
                .getJSONObject("body").getInt("count_delta"));

        // Criteria serialize only the fields that were set. Player 8 has no master names, so its
        // entry holds just player_id.
        SakashoPlayerCounterCriteria[] criterias = { new SakashoPlayerCounterCriteria().setPlayerId(7)
                .setPlayerCounterMasterNames(new String[] { "wins", "losses" }), new SakashoPlayerCounterCriteria().setPlayerId(8) };
        assertEquals("[{\"player_id\":7,\"player_counter_master_names\":[\"wins\",\"losses\"]},{\"player_id\":8}]",
                sent("POST", "/v1/player_counters/multiple", r -> SakashoPlayerCounter.getPlayersCounters(criterias, r, r))
                        .getJSONObject("body").getJSONArray("player_counters").toString());
        SakashoPlayerCounterInfo[] infos = { new SakashoPlayerCounterInfo().setPlayerId(7).setPlayerCounterMasterName("wins").setCountDelta(2) };
        assertEquals("[{\"player_id\":7,\"player_counter_master_name\":\"wins\",\"count_delta\":2}]",
                sent("PUT", "/v1/player_counters/multiple", r -> SakashoPlayerCounter.updatePlayerCounters(infos, r, r))
                        .getJSONObject("body").getJSONArray("player_counters").toString());
    }

    @Test
    public void missingArgumentsAreReportedWithoutRequest() throws Exception {
        assertEquals("invalid_argument", refused(r -> SakashoPlayerCounter.getPlayersCounters(null, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoPlayerCounter.updatePlayerCounters(null, r, r)));
        // An empty counter id array and an empty player id each give invalid_parameter. The null
        // batch arrays give invalid_argument.
        assertEquals("invalid_parameter", refused(r -> SakashoPlayerCounter.getPlayerCounters("7", new int[0], r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoPlayerCounter.updatePlayerCounter("", 1, 1, r, r)));
        // A null player id leaves the masters unfiltered.
        assertFalse(sent("GET", "/v1/player_counter_masters", r -> SakashoPlayerCounter.getPlayerCounterMasters(null, 20, 0, r, r))
                .getJSONObject("query").has("player_id"));
    }
}
