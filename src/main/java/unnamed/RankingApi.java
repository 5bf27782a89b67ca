package unnamed;

/**
 * Rankings: the list, the player's own record and rank, the ranks around the player and at the
 * top, the score update and the rewards.
 */
public final class RankingApi {

    /**
     * Only static calls; there are no instances.
     */
    private RankingApi() {
    }

    public static void getRankings(ResponseCallback callback) {
        RequestSender.send("/v1/rankings", 0, callback);
    }

    public static void getRankingRecord(int rankingId, ResponseCallback callback) {
        RequestSender.send("/v1/rankings/" + rankingId + "/me", 0, callback);
    }

    public static void getRanksAroundSelf(int rankingId, int upperRankNum, int lowerRankNum, int rankNumOffset, ResponseCallback callback) {
        // The three numbers go into the query unchecked.
        RequestSender.send("/v1/rankings/" + rankingId + "/around?upper=" + upperRankNum + "&lower=" + lowerRankNum
                + "&offset=" + rankNumOffset, 0, callback);
    }

    /**
     * rankType is SakashoRanking.RankType: 0 all players, 1 friends only.
     */
    public static void getTopRanks(int rankingId, int rankType, int rankFrom, int rankTo, ResponseCallback callback) {
        RequestSender.send("/v1/rankings/" + rankingId + "/top?type=" + rankType + "&from=" + rankFrom + "&to=" + rankTo,
                0, callback);
    }

    /**
     * The score goes as a JSON number (a score that is no finite number cannot); a null extraData
     * is left out of the body.
     */
    public static void updateRankingScore(int rankingId, double score, String extraData, ResponseCallback callback) {
        RequestSender.send("/v1/rankings/" + rankingId + "/score", 1, callback, "score", score, "extra_data", extraData);
    }

    public static void claimRankingRewards(int rankingId, ResponseCallback callback) {
        // Method code 1, with no body.
        RequestSender.send("/v1/rankings/" + rankingId + "/rewards", 1, callback);
    }

    public static void getRankingRecordsByKeys(String[] keys, ResponseCallback callback) {
        getByKeys(keys, "", callback);
    }

    public static void getMyRanks(String[] rankingKeys, ResponseCallback callback) {
        // "/me" follows the joined keys; for example, keys "a" and "b" give
        // "/v1/rankings/key/a,b/me".
        getByKeys(rankingKeys, "/me", callback);
    }

    private static void getByKeys(String[] keys, String rest, ResponseCallback callback) {
        try {
            // Invalid keys are reported as INVALID_PARAMETER and nothing is sent.
            ParamValidator.validateStrings(keys);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // With an empty rest the path ends at the joined keys, for example "/v1/rankings/key/a,b".
        RequestSender.send("/v1/rankings/key/" + EncodingUtils.joinUrlEncoded(keys, ",") + rest, 0, callback);
    }
}
