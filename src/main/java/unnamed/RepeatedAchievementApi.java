package unnamed;

/**
 * Repeated achievements (titles): the requests of AchievementsApi on their own resource. The AND
 * conditions are the keys; the saving forms take the keys, the data keys of the /v1/player path,
 * the saved data (a JSON object) and PUT-versus-PATCH in the order of SakashoAchievement.
 */
public final class RepeatedAchievementApi {

    private RepeatedAchievementApi() {
    }

    public static void getAchievementRecords(String[] andConds, ResponseCallback callback) {
        // The plain calls pass the full "/v1/repeated_achievements" path.
        AchievementsApi.getRecords("/v1/repeated_achievements", andConds, callback);
    }

    public static void claimAchievementPrizes(String[] andConds, ResponseCallback callback) {
        AchievementsApi.claim("/v1/repeated_achievements", andConds, callback);
    }

    public static void claimAchievementPrizesAndSave(String[] keys, String[] values, String transactionId, boolean isPrivacyMode, boolean onlyMetConditions, ResponseCallback callback) {
        // The saving forms pass "/repeated_achievements" with no "/v1"; onlyMetConditions follows
        // the callback as a key and value pair.
        AchievementsApi.claimAndSave("/repeated_achievements", keys, values, transactionId, isPrivacyMode, callback,
                "only_met_conditions", onlyMetConditions);
    }

    public static void claimAchievementPrizesSetInventoryClosedAt(String[] andConds, int[] dateTimesForAchievements, ResponseCallback callback) {
        // The dates follow the callback as a key and value pair and are sent as a JSON array.
        AchievementsApi.claim("/v1/repeated_achievements", andConds, callback,
                "inventory_closed_at", dateTimesForAchievements);
    }

    public static void claimAchievementPrizesAndSaveSetInventoryClosedAt(String[] keys, String[] values, String transactionId, boolean isPrivacyMode, boolean onlyMetConditions, int[] dateTimesForAchievements, ResponseCallback callback) {
        // Two pairs, each a key followed by its value, in this order.
        AchievementsApi.claimAndSave("/repeated_achievements", keys, values, transactionId, isPrivacyMode, callback,
                "only_met_conditions", onlyMetConditions, "inventory_closed_at", dateTimesForAchievements);
    }
}
