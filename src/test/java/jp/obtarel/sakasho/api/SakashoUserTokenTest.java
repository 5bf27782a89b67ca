/*
 * Covers player creation and login, switching players, clearing device login data, the debug-only
 * device name and user token, passphrase migration, and create calls that have no flow on this
 * platform, all against the stub server. The helpers chain together: call runs one
 * SakashoUserToken call with a single Result as both callbacks and waits for it. ok asserts there
 * was no error and parses the success text as JSON, while error asserts there was no success and
 * returns the SakashoError. createPlayer and status wrap the two calls used most. After each step
 * the player id and session are read back from SakashoRequest and SakashoLogin.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServerStub.Answer;
import stubs.server.GameStart;
import stubs.server.GameStart.Result;

public class SakashoUserTokenTest extends SakashoCallBase {

    @Test
    public void createdPlayerIsLoggedInAndLogsInAgainAfterTheNextStart() throws Exception {
        // With no player created yet, the status reports not created.
        assertEquals(SakashoUserToken.PlayerStatus.PLAYER_NOT_CREATED_STATUS, status());
        int player = createPlayer();
        assertEquals(player, SakashoRequest.getPlayerId());
        String session = SakashoLogin.getSessionId();
        assertEquals(SakashoUserToken.PlayerStatus.PLAYER_CREATED_STATUS, status());
        // The status request already carries the new session as a cookie.
        assertTrue(game.server.lastRequest("/v1/token/status").headers.get("cookie")
                .contains("player_session_id=" + session));

        // Running initialize again resets the player id to 0 and the session to "". activateDevice
        // then logs in as the same player from the stored device data and gets a different session
        // id.
        assertTrue(game.initialize());
        assertEquals(0, SakashoRequest.getPlayerId());
        assertEquals("", SakashoLogin.getSessionId());
        assertEquals(player, playerId(ok(call(r -> SakashoUserToken.activateDevice(r, r)))));
        assertEquals(player, SakashoRequest.getPlayerId());
        assertTrue(!session.equals(SakashoLogin.getSessionId()));
    }

    @Test
    public void switchPlayerLogsInAsTheOtherPlayer() throws Exception {
        int first = createPlayer();
        int second = createPlayer();
        // The switch request sends player_id in its body, and on success the request player id
        // follows it.
        assertEquals(first, playerId(ok(call(r -> SakashoUserToken.switchPlayer(first, r, r)))));
        assertEquals(first, new JSONObject(game.server.lastRequest("/v1/token/switch").body).getInt("player_id"));
        assertEquals(first, SakashoRequest.getPlayerId());
        // second + 1 is an id the stub never created, so the switch fails with player_not_found
        // and the current player stays as it was.
        assertEquals("player_not_found", error(call(r -> SakashoUserToken.switchPlayer(second + 1, r, r))).getErrorCode());
        assertEquals(first, SakashoRequest.getPlayerId());
    }

    @Test
    public void loginWithoutDeviceDataOrPlayerIdFails() throws Exception {
        // With no device data yet, activateDevice fails with invalid_user_token and the player id
        // stays 0.
        assertEquals("invalid_user_token", error(call(r -> SakashoUserToken.activateDevice(r, r))).getErrorCode());
        assertEquals(0, SakashoRequest.getPlayerId());

        // Rerouting /v1/token to a 200 answer that echoes the request, instead of returning a
        // player, makes createPlayer report INVALID_RESPONSE_JSON without setting a player id.
        game.server.route("/v1/token", r -> Answer.json(200, r.echo()));
        SakashoError e = error(call(r -> SakashoUserToken.createPlayer(r, r)));
        assertEquals(SakashoErrorId.INVALID_RESPONSE_JSON, e.getErrorId());
        assertEquals(0, SakashoRequest.getPlayerId());
    }

    @Test
    public void clearDeviceLoginDataForgetsThePlayer() throws Exception {
        createPlayer();
        // clearDeviceLoginData takes no callbacks and takes effect at once.
        SakashoUserToken.clearDeviceLoginData();
        assertEquals(0, SakashoRequest.getPlayerId());
        assertEquals(SakashoUserToken.PlayerStatus.PLAYER_NOT_CREATED_STATUS, status());

        int player = createPlayer();
        // The WithLog variant also posts a clear_device_login_data event to /v1/hadoop_log/multi,
        // carrying the id of the player that was cleared.
        ok(call(r -> SakashoUserToken.clearDeviceLoginDataWithLog(r, r)));
        JSONObject log = new JSONObject(game.server.lastRequest("/v1/hadoop_log/multi").body).getJSONArray("logs").getJSONObject(0);
        assertEquals("clear_device_login_data", log.getString("event_id"));
        assertEquals(player, log.getJSONObject("json_data").getInt("player_id"));
        assertEquals(SakashoUserToken.PlayerStatus.PLAYER_NOT_CREATED_STATUS, status());
    }

    @Test
    public void deviceNameAndUserTokenOnlyInADebugBuild() throws Exception {
        createPlayer();
        // The device id is read from the x-sakasho-uiid header of the creation request.
        String device = game.server.lastRequest("/v1/token").headers.get("x-sakasho-uiid");
        // Without the debuggable flag, setUserToken has no effect and the status stays created.
        // getDeviceName never calls back, even after the main looper is idled.
        SakashoUserToken.setUserToken(device, "other");
        Result name = new Result();
        SakashoUserToken.getDeviceName(device, name, name);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, name.calls);
        assertEquals(SakashoUserToken.PlayerStatus.PLAYER_CREATED_STATUS, status());

        // With FLAG_DEBUGGABLE set, these calls work: the default name is robolectric, and after
        // the token is replaced with "other" the status becomes not created.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("robolectric", ok(call(r -> SakashoUserToken.getDeviceName(device, r, r))).getString("device_name"));
        SakashoUserToken.setDeviceName(device, "tablet");
        SakashoUserToken.setUserToken(device, "other");
        assertEquals("tablet", ok(call(r -> SakashoUserToken.getDeviceName(device, r, r))).getString("device_name"));
        assertEquals("other", ok(call(r -> SakashoUserToken.getUserToken(device, r, r))).getString("user_token"));
        assertEquals(SakashoUserToken.PlayerStatus.PLAYER_NOT_CREATED_STATUS, status());
    }

    @Test
    public void passphraseMovesThePlayerToAnotherDevice() throws Exception {
        // The debuggable flag lets getUserToken read the token, which is saved to restore later.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        int player = createPlayer();
        String device = game.server.lastRequest("/v1/token").headers.get("x-sakasho-uiid");
        String oldToken = ok(call(r -> SakashoUserToken.getUserToken(device, r, r))).getString("user_token");
        String passphrase = ok(call(r -> SakashoPassphrase.getPassphrase(r, r))).getString("passphrase");
        // Once a passphrase has been issued, asking for an indefinite one fails with
        // PASSPHRASE_ERROR.
        assertEquals(SakashoErrorId.PASSPHRASE_ERROR, error(call(r -> SakashoPassphrase.getIndefinitePassphrase(r, r))).getErrorId());

        // Clearing the login data stands in for a new device: a wrong passphrase fails with
        // invalid_passphrase, and the issued one restores the same player.
        SakashoUserToken.clearDeviceLoginData();
        assertEquals("invalid_passphrase",
                error(call(r -> SakashoUserToken.createPlayerFromPassphraseWithPlayerId(player, "wrong", r, r))).getErrorCode());
        assertEquals(player, playerId(ok(call(r -> SakashoUserToken.createPlayerFromPassphraseWithPlayerId(player, passphrase, r, r)))));
        assertEquals(player, SakashoRequest.getPlayerId());
        JSONObject sent = new JSONObject(game.server.lastRequest("/v1/token/passphrase").body);
        assertEquals(passphrase, sent.getString("passphrase"));
        // The overload without the flag sends keep_other_player_devices as false; the
        // five-argument call below sends true.
        assertEquals(false, sent.getBoolean("keep_other_player_devices"));
        assertEquals(SakashoUserToken.PlayerStatus.PLAYER_CREATED_STATUS, status());

        // Putting back the old device token makes the status migrated, because that token's player
        // has since moved to the new login.
        SakashoUserToken.setUserToken(device, oldToken);
        assertEquals(SakashoUserToken.PlayerStatus.PLAYER_MIGRATED_STATUS, status());
        ok(call(r -> SakashoUserToken.createPlayerFromPassphraseWithPlayerId(player, passphrase, true, r, r)));
        assertTrue(new JSONObject(game.server.lastRequest("/v1/token/passphrase").body).getBoolean("keep_other_player_devices"));
    }

    @Test
    public void createPlayerCallsWithoutAFlowReportAnErrorWithoutRequest() throws Exception {
        // Each of these calls reports an error without any request: DEFAULT_ERROR for Game Center,
        // NOT_IMPLEMENTED for Apple, and NOT_SUPPORTED for both Twitter calls. The cancel call
        // sends nothing either.
        assertEquals(SakashoErrorId.DEFAULT_ERROR, error(call(r -> SakashoUserToken.createPlayerFromGameCenter(false, r, r))).getErrorId());
        assertEquals(SakashoErrorId.NOT_IMPLEMENTED, error(call(r -> SakashoUserToken.createPlayerFromApple(false, r, r))).getErrorId());
        assertEquals(SakashoErrorId.NOT_SUPPORTED, error(call(r -> SakashoUserToken.createPlayerFromTwitter(r, r))).getErrorId());
        assertEquals(SakashoErrorId.NOT_SUPPORTED, error(call(r -> SakashoUserToken.getTwitterAuthenticateUrl(false, r, r))).getErrorId());
        SakashoUserToken.cancelCreatePlayerFromTwitterBeforeOauth();
        assertTrue(game.server.requests().isEmpty());
    }

    private interface Call {
        void run(Result result);
    }

    /**
     * Blocks until a callback arrives and fails the test if await returns false.
     */
    private static Result call(Call call) {
        Result result = new Result();
        call.run(result);
        assertTrue(result.await());
        return result;
    }

    private static JSONObject ok(Result result) throws Exception {
        // The error's text serves as the assertion message, so a failure shows the server error.
        assertNull(String.valueOf(result.error), result.error);
        return new JSONObject(result.success);
    }

    private static SakashoError error(Result result) {
        assertNull(result.success);
        return result.error;
    }

    private static int playerId(JSONObject json) throws Exception {
        return json.getInt("player_id");
    }

    private int createPlayer() throws Exception {
        return playerId(ok(call(r -> SakashoUserToken.createPlayer(r, r))));
    }

    private int status() throws Exception {
        return ok(call(r -> SakashoUserToken.getPlayerStatus(r, r))).getInt("status");
    }
}
