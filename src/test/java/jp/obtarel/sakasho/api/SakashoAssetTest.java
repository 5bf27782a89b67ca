package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jp.obtarel.sakasho.app.SakashoAdUnityPlayerNativeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameStart;
import stubs.server.GameStart.Result;

@RunWith(RobolectricTestRunner.class)
public class SakashoAssetTest {

    private GameStart game;

    @Before
    public void setUp() throws Exception {
        game = GameStart.launch(SakashoAdUnityPlayerNativeActivity.class);
        assertTrue(game.initialize());
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void assetListAndBaseUrlReachTheServer() throws Exception {
        Result list = new Result();
        SakashoAsset.getAssetList("textures/hero", list, list);
        assertTrue(list.await());
        JSONObject echo = new JSONObject(list.success);
        assertEquals("GET", echo.getString("method"));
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
        assertNull(game.server.lastRequest("/v2/assets"));
    }
}
