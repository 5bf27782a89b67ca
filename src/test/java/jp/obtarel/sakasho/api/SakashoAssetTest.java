/*
 * Checks that SakashoAsset's asset-list and base-URL calls reach the server with the expected
 * method and path, and that an empty or null prefix is answered with an error and no request.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.json.JSONObject;
import org.junit.Test;

import stubs.server.GameStart;
import stubs.server.GameStart.Result;

public class SakashoAssetTest extends SakashoCallBase {

    @Test
    public void assetListAndBaseUrlReachTheServer() throws Exception {
        Result list = new Result();
        SakashoAsset.getAssetList("textures/hero", list, list);
        assertTrue(list.await());
        JSONObject echo = new JSONObject(list.success);
        assertEquals("GET", echo.getString("method"));
        // The slash in the prefix arrives percent-encoded, so "textures/hero" stays one path
        // segment.
        assertEquals("/v2/assets/textures%2Fhero", echo.getString("path"));

        Result base = new Result();
        SakashoAsset.getBaseUrl(base, base);
        assertTrue(base.await());
        assertEquals("/v2/assets/url/base", new JSONObject(base.success).getString("path"));
    }

    @Test
    public void emptyOrNullPrefixIsReportedWithoutRequest() {
        for (String prefix : new String[] { "", null }) {
            Result result = new Result();
            SakashoAsset.getAssetList(prefix, result, result);
            assertTrue(result.await());
            assertNull(result.success);
            assertEquals("invalid_argument", result.error.getErrorCode());
            assertEquals(SakashoErrorId.INVALID_ARGUMENT, result.error.getErrorId());
        }
        // Checked after the loop, this shows that neither the empty nor the null prefix sent any
        // request under /v2/assets.
        assertNull(game.server.lastRequest("/v2/assets"));
    }
}
