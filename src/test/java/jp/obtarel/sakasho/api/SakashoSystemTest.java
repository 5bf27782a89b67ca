/*
 * Runs SakashoSystem under Robolectric against a stub server started with the ad activity. The
 * tests check initialization and payment type, the game-id headers, pause and resume, setup
 * failure when manifest settings are missing, and cancelling a call. Each test gets a fresh
 * GameStart from setUp and stops it in tearDown. assetList is the request most tests make, with
 * one Result serving as both callbacks.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import jp.obtarel.sakasho.app.SakashoAdUnityPlayerNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameStart;
import stubs.server.GameStart.Result;
import unnamed.ContentVersion;

@RunWith(RobolectricTestRunner.class)
public class SakashoSystemTest {

    private GameStart game;

    @Before
    public void setUp() throws Exception {
        game = GameStart.launch(SakashoAdUnityPlayerNativeActivity.class);
    }

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * Returns without waiting, so each caller chooses when to await; the pause test relies on this
     * to see that nothing was sent yet.
     */
    private Result assetList() {
        Result result = new Result();
        SakashoAsset.getAssetList("a", result, result);
        return result;
    }

    @Test
    public void startsAndSetsUp() throws Exception {
        // A direct initialize with V2 sets the payment type to V2. The later game.initialize sets
        // it back to V1, so the most recent initialize wins.
        assertTrue(SakashoSystem.initialize(game.activity, SakashoSystem.ServerMode.SANDBOX, "g1", "Game",
                ContentVersion.V2));
        assertEquals(ContentVersion.V2, jp.obtarel.sakasho.core.SakashoSystem.getPaymentType());
        assertTrue(game.initialize());
        assertEquals(ContentVersion.V1, jp.obtarel.sakasho.core.SakashoSystem.getPaymentType());
        assertEquals("1.118.0", SakashoSystem.getSDKVersionNumber());
        assertNotNull(SakashoSystem.getBuildId());
        assertEquals("stub-game", SakashoSystem.getConnectingGameId());

        // The active game id changes only what is reported as connecting. Requests send it as
        // x-sakasho-active-gameid, while x-sakasho-gameid keeps stub-game.
        SakashoSystem.setActiveGameId("other-game");
        assertEquals("other-game", SakashoSystem.getConnectingGameId());
        Result result = assetList();
        assertTrue(result.await());
        assertEquals("other-game", game.server.lastRequest("/v2/assets").headers.get("x-sakasho-active-gameid"));
        assertEquals("stub-game", game.server.lastRequest("/v2/assets").headers.get("x-sakasho-gameid"));

        // After finish there is no connecting game id.
        SakashoSystem.finish();
        assertNull(SakashoSystem.getConnectingGameId());
    }

    @Test
    public void pauseHoldsCallsUntilResume() throws Exception {
        assertTrue(game.initialize());
        SakashoSystem.pause();
        Result result = assetList();
        // The 300 ms sleep gives a paused call time to go out. The empty request list shows it was
        // held, and after resume the same Result completes with a success.
        Thread.sleep(300);
        assertTrue(game.server.requests().isEmpty());
        SakashoSystem.resume();
        assertTrue(result.await());
        assertNotNull(result.success);
    }

    @Test
    public void initializeFailsWithoutTheServerSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // First only the keystore password setting is removed, then the whole metaData; initialize
        // returns false in both cases.
        info.metaData.remove(jp.obtarel.sakasho.core.SakashoSystem.CA_KEYSTORE_PASSWORD_SETTING);
        assertFalse(game.initialize());
        info.metaData = null;
        assertFalse(game.initialize());
    }

    @Test
    public void canceledCallNeverReachesItsCallbacks() throws Exception {
        assertTrue(game.initialize());
        Result canceled = new Result();
        // The handle returned by getAssetList supplies the id to cancel. Two requests still reach
        // the server, but the cancelled call's callbacks never run, so its count stays 0.
        SakashoSystem.cancelAPICall(SakashoAsset.getAssetList("a", canceled, canceled).getId());
        Result next = assetList();
        assertTrue(next.await());
        assertEquals(2, game.server.requests().size());
        assertEquals(0, canceled.calls);
    }
}
