package unnamed;

/**
 * Regular (periodic) rankings: categories over a period, the rankings of a category, the top ranks
 * of a ranking and the ranks around a target. Keys go URL-encoded into the path.
 */
public final class RegularRankingApi {

    private RegularRankingApi() {
    }

    public static void getRegularRankingCategories(int startsAt, int endsAt, ResponseCallback callback) {
        // Both bounds are sent as given, with no check on their order.
        RequestSender.send("/v1/regular_rankings/categories?starts_at=" + startsAt + "&ends_at=" + endsAt, 0, callback);
    }

    /**
     * type: 0 all players, 1 friends.
     */
    public static void getRegularRankings(String categoryKey, int type, int startsAt, int endsAt, ResponseCallback callback) {
        // The check is given the callback; a false result ends the call here without a request.
        if (!ContentChecks.validStrings(callback, categoryKey)) {
            return;
        }
        RequestSender.send("/v1/regular_rankings/categories/" + EncodingUtils.urlEncode(categoryKey) + "/rankings?type=" + type
                + "&starts_at=" + startsAt + "&ends_at=" + endsAt, 0, callback);
    }

    /**
     * A null withFriendsKey is left out of the query.
     */
    public static void getRegularRankingTopRanks(String rankingKey, String withFriendsKey, int fromRank, int toRank, ResponseCallback callback) {
        if (!ContentChecks.validStrings(callback, rankingKey)) {
            return;
        }
        // withFriendsKey is encoded like the ranking key whenever it is present.
        RequestSender.send("/v1/regular_rankings/" + EncodingUtils.urlEncode(rankingKey) + "/top?from=" + fromRank + "&to=" + toRank
                + (withFriendsKey != null ? "&with_friends=" + EncodingUtils.urlEncode(withFriendsKey) : ""), 0, callback);
    }

    /**
     * order is SakashoRegularRanking.RankingOrder (0, 1, 2); a null adjacentRanks is left out of
     * the query.
     */
    public static void getRegularRankingRanksAroundTarget(String rankingKey, String targetKey, int targetTimestamp, int order, Integer adjacentRanks, ResponseCallback callback) {
        // Both keys are checked before either one goes into the path.
        if (!ContentChecks.validStrings(callback, rankingKey, targetKey)) {
            return;
        }
        // For example, keys "r" and "t" give
        // "/v1/regular_rankings/r/around/t?target_timestamp=...".
        RequestSender.send("/v1/regular_rankings/" + EncodingUtils.urlEncode(rankingKey) + "/around/" + EncodingUtils.urlEncode(targetKey)
                + "?target_timestamp=" + targetTimestamp + "&order=" + order
                + (adjacentRanks != null ? "&adjacent_ranks=" + adjacentRanks : ""), 0, callback);
    }
}
