/*
 * Exercises the crow account, inquiry, opinion and support site calls against the stub game
 * server. For each call it checks the HTTP method, the path and query, and the body fields the
 * call sends. The helpers come from ContentCalls and run each call with one object as both
 * callbacks. sent pairs a call with its expected "METHOD path" line, and the object it returns is
 * read for the fields that went out. refused yields the error code of a call that is turned down,
 * and the last test checks that empty or null arguments all give invalid_parameter.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONObject;
import org.junit.Test;

/** Crow accounts, inquiries, opinions and the support site. */
public class SakashoSupportSiteTest extends ContentCalls {

    @Test
    public void crowCreatesAPlayerLinksAndSearches() throws Exception {
        // succeeded returns the echoed request, read here for its method, path and body, together
        // with the player_id in the answer; the crow flag true goes out as force.
        JSONObject created = succeeded(r -> SakashoCrow.createPlayerFromCrowPlayerKeys("key-1", "token-1", true, r, r));
        JSONObject body = created.getJSONObject("body");
        assertEquals("POST /v1/token/crow key-1 token-1 true", created.getString("method") + " " + created.getString("path") + " "
                + body.getString("crow_player_key") + " " + body.getString("crow_player_token") + " " + body.getBoolean("force"));
        // Creating the player also sets the process-wide request player id and a non-empty session
        // id, so the calls after it in this test run as that player.
        assertEquals(created.getInt("player_id"), SakashoRequest.getPlayerId());
        assertFalse(SakashoLogin.getSessionId().isEmpty());

        JSONObject link = sent("POST /v1/crow_linkage", r -> SakashoCrow.linkWithCrowPlayerKeys("key-2", "token-2", r, r));
        assertEquals("key-2 token-2", link.getString("crow_player_key") + " " + link.getString("crow_player_token"));
        // The linkage request carries the session from the player creation above as a cookie, so
        // that login has to happen first.
        assertTrue(game.server.lastRequest("/v1/crow_linkage").headers.get("cookie")
                .contains("player_session_id=" + SakashoLogin.getSessionId()));
        // Search keys are joined with commas in the given order, and page_key follows them in the
        // query.
        sent("GET /v1/crow_linkage/players?search_keys=a b,c&page_key=p/2",
                r -> SakashoCrow.searchLinkedPlayers("p/2", new String[] { "a b", "c" }, r, r));
        // A null page key leaves page_key out of the query entirely.
        sent("GET /v1/crow_linkage/players?search_keys=a", r -> SakashoCrow.searchLinkedPlayers(null, new String[] { "a" }, r, r));
    }

    @Test
    public void inquiriesListReadMarkDeleteSendAndCount() throws Exception {
        sent("GET /v1/inquiry/responses?offset=0&limit=10", r -> SakashoInquiry.getInquiryResponses(0, 10, r, r));
        sent("GET /v1/inquiry/responses/5", r -> SakashoInquiry.getInquiryResponse(5, r, r));
        // The State value goes out as a numeric status field; ALREADY_READ is sent as 1.
        assertEquals(1, sent("PUT /v1/inquiry/responses/5",
                r -> SakashoInquiry.setInquiryResponseStatus(5, SakashoInquiry.State.ALREADY_READ, r, r)).getInt("status"));
        // A DELETE carries no body, so the helper hands back null.
        assertNull(sent("DELETE /v1/inquiry/responses/5", r -> SakashoInquiry.deleteInquiryResponse(5, r, r)));
        JSONObject sent = sent("POST /v1/inquiry", r -> SakashoInquiry.sendInquiry("Login", "I can't log in", null, r, r));
        // A null category is left out of the body, not sent as null, so has("category") is false.
        assertEquals("Login|I can't log in|false", sent.getString("title") + "|" + sent.getString("body") + "|" + sent.has("category"));
        // An Integer category is written into the body as a number.
        assertEquals(2, sent("POST /v1/inquiry", r -> SakashoInquiry.sendInquiry("t", "b", 2, r, r)).getInt("category"));
        // The UNSEEN search query is sent as the text "UNSEEN NOT DELETED".
        sent("GET /v1/inquiry/responses/count?query=UNSEEN NOT DELETED",
                r -> SakashoInquiry.getInquiryResponsesNumber(SakashoInquiry.SearchQuery.UNSEEN, r, r));
    }

    @Test
    public void opinionCategoriesAndPost() throws Exception {
        sent("GET /v1/opinion/categories", r -> SakashoOpinion.getOpinionCategories(r, r));
        // As with inquiries, a null category leaves category_id out of the opinion body.
        JSONObject plain = sent("POST /v1/opinion", r -> SakashoOpinion.postOpinion(null, "More maps", r, r));
        assertEquals("More maps", plain.getString("message"));
        assertFalse(plain.has("category_id"));
        assertEquals(3, sent("POST /v1/opinion", r -> SakashoOpinion.postOpinion(3, "m", r, r)).getInt("category_id"));
    }

    @Test
    public void supportSiteTokenUrlsAndLocale() throws Exception {
        // The token is fetched with POST; every URL getter below uses GET.
        sent("POST /v1/support_site/token", r -> SakashoSupportSite.getToken(r, r));
        sent("GET /v1/support_site/url/information", r -> SakashoSupportSite.getInformationURL(r, r));
        sent("GET /v1/support_site/url/inquiry", r -> SakashoSupportSite.getInquiryURL(r, r));
        sent("GET /v1/support_site/url/opinion", r -> SakashoSupportSite.getOpinionURL(r, r));
        // The template name is placed in the path, and its space appears there as a plus.
        sent("GET /v1/support_site/url/common_template/faq+ja", r -> SakashoSupportSite.getCommonTemplateURL("faq ja", r, r));
        // Currency ids are joined with commas into one currency_ids parameter.
        sent("GET /v1/support_site/url/remaining_for_currency_ids?currency_ids=1,2",
                r -> SakashoSupportSite.getRemainingForCurrencyIdsURL(new int[] { 1, 2 }, r, r));
        sent("GET /v1/support_site/url/constrained_player_data", r -> SakashoSupportSite.getConstrainedPlayerDataURL(r, r));
        // The edit token goes into the token parameter; the expected line shows it as given, with
        // the plus and the ampersand.
        sent("GET /v1/support_site/url/constrained_player_data/edit?token=t+1&",
                r -> SakashoSupportSite.getConstrainedPlayerDataEditURL("t+1&", r, r));
        sent("GET /v1/support_site/url/original_template/form", r -> SakashoSupportSite.getOriginalTemplateURL("form", r, r));
        // A null guild id drops target_guild_id, while a given one is appended after
        // target_player_id.
        sent("GET /v1/support_site/url/violation_report?violation_type=2&target_player_id=p 1",
                r -> SakashoSupportSite.getViolationReportURL(2, "p 1", null, r, r));
        sent("GET /v1/support_site/url/violation_report?violation_type=1&target_player_id=p&target_guild_id=g",
                r -> SakashoSupportSite.getViolationReportURL(1, "p", "g", r, r));
        sent("GET /v1/support_site/url/guild_bbs_thread", r -> SakashoSupportSite.getGuildBbsThreadURL(r, r));
        // Locale and time zone are both sent as strings, so the offset "540" goes out as text.
        JSONObject locale = sent("PUT /v1/support_site/locale", r -> SakashoSupportSite.setLocaleAndTimeZone("JP", "540", r, r));
        assertEquals("JP 540", locale.getString("locale") + " " + locale.getString("time_zone"));
        sent("GET /v1/support_site/locale", r -> SakashoSupportSite.getLocaleAndTimeZone(r, r));
        // A slash inside the information id is escaped as %2F, so the id stays a single path
        // segment.
        sent("GET /v1/support_site/url/information/n%2F1", r -> SakashoSupportSite.getInformationDetailURL("n/1", r, r));
        sent("GET /v1/support_site/url/information_top", r -> SakashoSupportSite.getInformationTopURL(r, r));
        // The params text goes after uri as the value of params, as written; a null params leaves
        // it out.
        sent("GET /v1/support_site/url?uri=/help&params=a=1&b=2", r -> SakashoSupportSite.buildUrl("/help", "a=1&b=2", r, r));
        sent("GET /v1/support_site/url?uri=/help", r -> SakashoSupportSite.buildUrl("/help", null, r, r));
    }

    @Test
    public void missingKeysTextsAndValuesAreRefused() throws Exception {
        // Each call breaks one rule: an empty or null key, an empty search array, empty text, a
        // null query, a null template or id array, an empty token or time zone, or a null uri.
        for (Call call : new Call[] {
                r -> SakashoCrow.createPlayerFromCrowPlayerKeys("", "t", false, r, r),
                r -> SakashoCrow.linkWithCrowPlayerKeys("k", null, r, r),
                r -> SakashoCrow.searchLinkedPlayers("p", new String[0], r, r),
                r -> SakashoInquiry.sendInquiry("t", "", null, r, r),
                r -> SakashoInquiry.getInquiryResponsesNumber(null, r, r),
                r -> SakashoOpinion.postOpinion(1, "", r, r),
                r -> SakashoSupportSite.getCommonTemplateURL(null, r, r),
                r -> SakashoSupportSite.getRemainingForCurrencyIdsURL(null, r, r),
                r -> SakashoSupportSite.getConstrainedPlayerDataEditURL("", r, r),
                r -> SakashoSupportSite.setLocaleAndTimeZone("JP", "", r, r),
                r -> SakashoSupportSite.buildUrl(null, "a=1", r, r) }) {
            assertEquals("invalid_parameter", refused(call));
        }
    }
}
