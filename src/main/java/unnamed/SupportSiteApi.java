/*
 * Builds the support-site requests. Every page-URL call ends as a request to /v1/support_site/url
 * plus a page suffix, sent with method code 0, while the token and locale calls use their own
 * paths. Pages that need a caller value go through the three-argument getUrl, which checks the
 * value, URL-encodes it and appends any already-built rest. When a check fails, the call returns
 * without sending, and the check has been given the callback.
 */
package unnamed;

/**
 * The support site: its token, the URLs of its pages (the server makes them; each answer reaches
 * the callback as it came), and the player's locale and UTC offset kept on the server.
 */
public final class SupportSiteApi {

    private SupportSiteApi() {
    }

    public static void getToken(ResponseCallback callback) {
        RequestSender.send("/v1/support_site/token", 1, callback);
    }

    public static void getInformationURL(ResponseCallback callback) {
        getUrl("/information", callback);
    }

    public static void getInquiryURL(ResponseCallback callback) {
        getUrl("/inquiry", callback);
    }

    public static void getOpinionURL(ResponseCallback callback) {
        getUrl("/opinion", callback);
    }

    public static void getCommonTemplateURL(String kind, ResponseCallback callback) {
        getUrl("/common_template/", kind, callback);
    }

    /**
     * ParamValidator checks the ids first, and an IllegalArgumentException becomes an
     * INVALID_PARAMETER error on the callback. The ids are joined with unencoded commas, so {1, 5}
     * gives ?currency_ids=1,5.
     */
    public static void getRemainingForCurrencyIdsURL(int[] options, ResponseCallback callback) {
        try {
            ParamValidator.validateArray(options);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        getUrl("/remaining_for_currency_ids?currency_ids=" + StringUtil.join(options, ","), callback);
    }

    public static void getConstrainedPlayerDataURL(ResponseCallback callback) {
        getUrl("/constrained_player_data", callback);
    }

    public static void getConstrainedPlayerDataEditURL(String token, ResponseCallback callback) {
        getUrl("/constrained_player_data/edit?token=", token, callback);
    }

    public static void getOriginalTemplateURL(String kind, ResponseCallback callback) {
        getUrl("/original_template/", kind, callback);
    }

    /**
     * A null target id is left out of the query.
     */
    public static void getViolationReportURL(int violationType, String targetPlayerId, String targetGuildId, ResponseCallback callback) {
        // violation_type is always sent; either id, both ids or neither may follow it.
        getUrl("/violation_report?violation_type=" + violationType
                + (targetPlayerId != null ? "&target_player_id=" + EncodingUtils.urlEncode(targetPlayerId) : "")
                + (targetGuildId != null ? "&target_guild_id=" + EncodingUtils.urlEncode(targetGuildId) : ""), callback);
    }

    public static void getGuildBbsThreadURL(ResponseCallback callback) {
        getUrl("/guild_bbs_thread", callback);
    }

    public static void setLocaleAndTimeZone(String iso2, String offsetMinutes, ResponseCallback callback) {
        if (!ContentChecks.validStrings(callback, iso2, offsetMinutes)) {
            return;
        }
        // Written with method code 2 as the JSON body {"locale": iso2, "time_zone":
        // offsetMinutes}, while getLocaleAndTimeZone reads the same path with code 0. Both strings
        // must pass the check.
        RequestSender.send("/v1/support_site/locale", 2, callback, "locale", iso2, "time_zone", offsetMinutes);
    }

    public static void getLocaleAndTimeZone(ResponseCallback callback) {
        RequestSender.send("/v1/support_site/locale", 0, callback);
    }

    public static void getInformationDetailURL(String infoId, ResponseCallback callback) {
        getUrl("/information/", infoId, callback);
    }

    public static void getInformationTopURL(ResponseCallback callback) {
        getUrl("/information_top", callback);
    }

    /**
     * GET /v1/support_site/url?uri=..[&params=..]; a null params is left out.
     */
    public static void buildUrl(String uri, String params, ResponseCallback callback) {
        // Only uri goes through the value check. params is optional and is encoded here, then
        // passed as the rest, which the next overload appends without encoding it again.
        getUrl("?uri=", uri, (params != null ? "&params=" + EncodingUtils.urlEncode(params) : ""), callback);
    }

    private static void getUrl(String page, ResponseCallback callback) {
        RequestSender.send("/v1/support_site/url" + page, 0, callback);
    }

    /**
     * A page whose path or query ends in a required value, URL-encoded.
     */
    private static void getUrl(String page, String value, ResponseCallback callback) {
        getUrl(page, value, "", callback);
    }

    /**
     * For example, page /common_template/ with value faq gives
     * /v1/support_site/url/common_template/faq.
     */
    private static void getUrl(String page, String value, String rest, ResponseCallback callback) {
        if (!ContentChecks.validStrings(callback, value)) {
            return;
        }
        getUrl(page + EncodingUtils.urlEncode(value) + rest, callback);
    }
}
