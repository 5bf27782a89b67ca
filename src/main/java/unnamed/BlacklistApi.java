package unnamed;

/**
 * The player's blacklist, under /v1/blacklist: the list paged, one player on it, the player's
 * place on another one's list, and ids added or removed together.
 */
public final class BlacklistApi {

    /**
     * limit is sent as ipp and pageNum as page, both unchecked.
     */
    public static void getBlacklist(int limit, int pageNum, ResponseCallback callback) {
        RequestSender.send("/v1/blacklist?page=" + pageNum + "&ipp=" + limit, 0, callback);
    }

    public static void isBlacklisted(int playerId, ResponseCallback callback) {
        RequestSender.send("/v1/blacklist/" + playerId, 0, callback);
    }

    public static void isOnBlacklistOf(int playerId, ResponseCallback callback) {
        RequestSender.send("/v1/blacklist/of/" + playerId, 0, callback);
    }

    public static void addToBlacklist(int[] playerIds, ResponseCallback callback) {
        // Add uses method 1 and remove uses method 3 on the same path, so only the method number
        // tells them apart.
        change(playerIds, 1, callback);
    }

    public static void removeFromBlacklist(int[] playerIds, ResponseCallback callback) {
        change(playerIds, 3, callback);
    }

    /**
     * The ids, at least one, go into one path segment: {3, 5} gives "/v1/blacklist/3,5".
     */
    private static void change(int[] playerIds, int httpMethod, ResponseCallback callback) {
        try {
            ParamValidator.validateInts(playerIds);
        } catch (IllegalArgumentException e) {
            // A bad id list sends nothing. The callback gets INVALID_PARAMETER instead.
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        RequestSender.send("/v1/blacklist/" + StringUtil.join(playerIds, ","), httpMethod, callback);
    }

}
