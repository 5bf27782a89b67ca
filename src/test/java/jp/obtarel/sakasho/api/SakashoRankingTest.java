/*
 * Exercises the ranking and regular ranking calls, checking the paths, query strings and score
 * bodies they produce. It then checks the arguments each call refuses, including a NaN score whose
 * error reaches the callbacks without any request.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import stubs.server.GameStart.Result;

/** Rankings and regular rankings. */
public class SakashoRankingTest extends ContentCalls {

    @Test
    public void rankingCalls() throws Exception {
        sent("GET /v1/rankings", r -> SakashoRanking.getRankings(r, r));
        sent("GET /v1/rankings/4/me", r -> SakashoRanking.getRankingRecord(4, r, r));
        sent("GET /v1/rankings/4/around?upper=2&lower=3&offset=1", r -> SakashoRanking.getRanksAroundSelf(4, 2, 3, 1, r, r));
        // RankType.FRIEND is sent as type=1.
        sent("GET /v1/rankings/4/top?type=1&from=1&to=10", r -> SakashoRanking.getTopRanks(4, SakashoRanking.RankType.FRIEND, 1, 10, r, r));
        JSONObject score = sent("POST /v1/rankings/4/score", r -> SakashoRanking.updateRankingScore(4, 1234.5, "{\"deck\":1}", r, r));
        // extra_data is kept as an escaped JSON string, not a nested object, and the score keeps
        // its fraction.
        assertEquals("{\"score\":1234.5,\"extra_data\":\"{\\\"deck\\\":1}\"}", score.toString());
        // The overload without extra data leaves the extra_data key out.
        JSONObject plain = sent("POST /v1/rankings/4/score", r -> SakashoRanking.updateRankingScore(4, 7, r, r));
        assertEquals(7, plain.getInt("score"));
        assertFalse(plain.has("extra_data"));
        // Claiming rewards yields no body.
        assertNull(sent("POST /v1/rankings/4/rewards", r -> SakashoRanking.claimRankingRewards(4, r, r)));
        // Keys are comma-joined and form-encoded, so all time becomes all+time.
        sent("GET /v1/rankings/key/weekly,all+time", r -> SakashoRanking.getRankingRecordsByKeys(new String[] { "weekly", "all time" }, r, r));
        sent("GET /v1/rankings/key/weekly/me", r -> SakashoRanking.getMyRanks(new String[] { "weekly" }, r, r));
    }

    @Test
    public void regularRankingCalls() throws Exception {
        sent("GET /v1/regular_rankings/categories?starts_at=100&ends_at=200", r -> SakashoRegularRanking.getRegularRankingCategories(100, 200, r, r));
        // The overload that takes a type sends it, here type=1; the one without a type sends
        // type=0.
        sent("GET /v1/regular_rankings/categories/c+1/rankings?type=1&starts_at=100&ends_at=200",
                r -> SakashoRegularRanking.getRegularRankings("c 1", 1, 100, 200, r, r));
        sent("GET /v1/regular_rankings/categories/c/rankings?type=0&starts_at=1&ends_at=2",
                r -> SakashoRegularRanking.getRegularRankings("c", 1, 2, r, r));
        // The ranking id is encoded inside the path, so r/1 becomes r%2F1; with_friends follows
        // from and to.
        sent("GET /v1/regular_rankings/r%2F1/top?from=1&to=50&with_friends=f",
                r -> SakashoRegularRanking.getRegularRankingTopRanks("r/1", "f", 1, 50, r, r));
        // A null friends value drops with_friends.
        sent("GET /v1/regular_rankings/r/top?from=1&to=5", r -> SakashoRegularRanking.getRegularRankingTopRanks("r", null, 1, 5, r, r));
        // RankingOrder.TARGET_ID_DESC is sent as order=2.
        sent("GET /v1/regular_rankings/r/around/t+1?target_timestamp=300&order=2&adjacent_ranks=5",
                r -> SakashoRegularRanking.getRegularRankingRanksAroundTarget("r", "t 1", 300, SakashoRegularRanking.RankingOrder.TARGET_ID_DESC, 5, r, r));
        // A plain 0 order is accepted and a null adjacent count drops adjacent_ranks.
        sent("GET /v1/regular_rankings/r/around/t?target_timestamp=300&order=0",
                r -> SakashoRegularRanking.getRegularRankingRanksAroundTarget("r", "t", 300, 0, null, r, r));
    }

    @Test
    public void missingKeysAndAScoreThatIsNoNumberAreRefused() throws Exception {
        // Empty key arrays, an empty key, a null category, an empty ranking id and a null target
        // id are each refused with invalid_parameter.
        for (Call call : new Call[] {
                r -> SakashoRanking.getRankingRecordsByKeys(new String[0], r, r),
                r -> SakashoRanking.getMyRanks(new String[] { "" }, r, r),
                r -> SakashoRegularRanking.getRegularRankings(null, 0, 1, r, r),
                r -> SakashoRegularRanking.getRegularRankingTopRanks("", "f", 1, 5, r, r),
                r -> SakashoRegularRanking.getRegularRankingRanksAroundTarget("r", null, 1, 0, null, r, r) }) {
            assertEquals("invalid_parameter", refused(call));
        }
        // The same Result is passed as both callbacks, and the test expects its await() to return
        // true.
        Result nan = new Result();
        SakashoRanking.updateRankingScore(4, Double.NaN, nan, nan);
        assertTrue(nan.await());
        // The NaN error reaches the callback with this detail message, and the next check finds no
        // request recorded.
        assertEquals("{\"message\":\"Forbidden numeric value: NaN\"}", nan.error.getErrorDetailJSON());
        assertTrue(game.server.requests().isEmpty());
    }
}
