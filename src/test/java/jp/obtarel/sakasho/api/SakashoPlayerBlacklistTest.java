/*
 * Checks the blacklist calls against the method and path each must send: read with paging, the two
 * direction checks, and add and remove by id list. A missing or empty id list must be refused
 * before any request.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoPlayerBlacklistTest extends SakashoCallBase {

    @Test
    public void blacklistIsReadAndChanged() throws Exception {
        // The arguments are given as 20 then 2, but the query holds page 2 and ipp 20.
        JSONObject query = sent("GET", "/v1/blacklist", r -> SakashoPlayerBlacklist.getBlacklist(20, 2, r, r)).getJSONObject("query");
        assertEquals("2 20", query.getString("page") + " " + query.getString("ipp"));
        sent("GET", "/v1/blacklist/8", r -> SakashoPlayerBlacklist.isBlacklisted(8, r, r));
        sent("GET", "/v1/blacklist/of/8", r -> SakashoPlayerBlacklist.isOnBlacklistOf(8, r, r));
        // Several ids are joined with commas in the path.
        sent("POST", "/v1/blacklist/8,9", r -> SakashoPlayerBlacklist.addToBlacklist(new int[] { 8, 9 }, r, r));
        sent("DELETE", "/v1/blacklist/8", r -> SakashoPlayerBlacklist.removeFromBlacklist(new int[] { 8 }, r, r));
    }

    @Test
    public void missingOrEmptyIdsAreReportedWithoutRequest() {
        // A null array and a zero-length array are both refused with invalid_parameter.
        assertEquals("invalid_parameter", refused(r -> SakashoPlayerBlacklist.addToBlacklist(null, r, r)));
        assertEquals("invalid_parameter", refused(r -> SakashoPlayerBlacklist.removeFromBlacklist(new int[0], r, r)));
    }
}
