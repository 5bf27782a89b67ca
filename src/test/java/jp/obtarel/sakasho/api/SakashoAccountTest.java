/*
 * Tests account-level Sakasho calls against the game server stub. Each test launches the ad
 * activity, initializes it and creates a player, so later requests carry a player session. Each
 * call reports through one Result used as both success and error callback, and ok and error wait
 * on it and assert which side fired. The tests cover the linkage token request, the debug clock's
 * PUT, GET and DELETE, how server error answers reach onError, and what SakashoError.build makes
 * of text, empty, given-code and message bodies.
 */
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

import stubs.server.GameServerStub.Answer;
import stubs.server.GameStart;
import stubs.server.GameStart.Result;

@RunWith(RobolectricTestRunner.class)
public class SakashoAccountTest {

    /**
     * Set fresh in setUp and stopped in tearDown, so no server routes or requests carry over
     * between tests.
     */
    private GameStart game;

    @Before
    public void setUp() throws Exception {
        game = GameStart.launch(SakashoAdUnityPlayerNativeActivity.class);
        assertTrue(game.initialize());
        Result player = new Result();
        // Passing the same Result as both callbacks lets await return whichever fires. The player
        // created here is what gives later requests their player_session_id cookie.
        SakashoUserToken.createPlayer(player, player);
        assertTrue(player.await());
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void linkagePlayerTokenIsRequestedAsThePlayer() throws Exception {
        Result result = new Result();
        SakashoGameServerLinkage.getLinkagePlayerToken(result, result);
        JSONObject echo = ok(result);
        assertEquals("POST", echo.getString("method"));
        assertEquals("/v1/game_server_linkage/player_token", echo.getString("path"));
        // The cookie check depends on the player created in setUp.
        assertTrue(game.server.lastRequest("/v1/game_server_linkage").headers.get("cookie").contains("player_session_id="));
    }

    @Test
    public void debugClockIsSetReadAndDeleted() throws Exception {
        Result update = new Result();
        // -3600 goes unchanged into the PUT body as adjust_sec, a shift of one hour back.
        SakashoDebug.updatePlayerDebugTime(-3600, update, update);
        JSONObject echo = ok(update);
        assertEquals("PUT", echo.getString("method"));
        assertEquals(-3600, echo.getJSONObject("body").getInt("adjust_sec"));

        Result get = new Result();
        SakashoDebug.getPlayerDebugTime(get, get);
        assertEquals("GET", ok(get).getString("method"));

        Result delete = new Result();
        SakashoDebug.deletePlayerDebugTime(delete, delete);
        assertEquals("DELETE", ok(delete).getString("method"));
        // The DELETE was the last call here, so this is the request it made.
        assertEquals("/v1/player_debug_time", game.server.lastRequest("/v1/player_debug_time").path);
    }

    @Test
    public void serverErrorsReachOnError() throws Exception {
        // The route replaces the stub's normal answer for this path until it is routed again.
        game.server.route("/v1/player_debug_time", r -> Answer.json(400, new JSONObject()
                .put("error_code", "not_debug_server").put("error_detail", new JSONObject().put("message", "no clock"))));
        // A 400 that names its own error_code keeps that code and its detail, and gets no
        // SakashoErrorId.
        SakashoError e = error(call());
        assertEquals(400, e.getResponseCode());
        assertEquals("not_debug_server", e.getErrorCode());
        assertEquals("no clock", new JSONObject(e.getErrorDetailJSON()).getString("message"));
        assertNull(e.getErrorId());

        // A 503 with an empty JSON body gets PRIMARY_STATUS_ERROR instead, and no detail.
        game.server.route("/v1/player_debug_time", r -> Answer.json(503, new JSONObject()));
        e = error(call());
        assertEquals(503, e.getResponseCode());
        assertEquals(SakashoErrorId.PRIMARY_STATUS_ERROR, e.getErrorId());
        assertNull(e.getErrorDetailJSON());
    }

    @Test
    public void errorBodiesOfEachKindAreBuilt() throws Exception {
        // A plain-text 500 body is wrapped: the text becomes the detail message and the body is
        // given error_code secondary_status_error.
        SakashoError text = SakashoError.build(500, null, "Internal oops".getBytes("UTF-8"));
        assertEquals(SakashoErrorId.SECONDARY_STATUS_ERROR, text.getErrorId());
        assertEquals("Internal oops", new JSONObject(text.getErrorDetailJSON()).getString("message"));
        assertEquals("secondary_status_error", new JSONObject(text.getResponseBodyJSON()).getString("error_code"));

        // An empty 404 body falls back to DEFAULT_ERROR with no detail.
        SakashoError empty = SakashoError.build(404, null, new byte[0]);
        assertEquals(SakashoErrorId.DEFAULT_ERROR, empty.getErrorId());
        assertNull(empty.getErrorDetailJSON());

        // The given code wins over the body's own: the body says other, yet TOO_MANY_LOGS and
        // too_many_logs are reported.
        SakashoError given = SakashoError.build(0, "too_many_logs", "{\"error_code\":\"other\"}".getBytes("UTF-8"));
        assertEquals(SakashoErrorId.TOO_MANY_LOGS, given.getErrorId());
        assertEquals("too_many_logs", new JSONObject(given.getResponseBodyJSON()).getString("error_code"));

        // The String overload turns its third argument into the detail message.
        SakashoError message = SakashoError.build(0, "invalid_json", "bad input");
        assertEquals(SakashoErrorId.INVALID_JSON, message.getErrorId());
        assertEquals("bad input", new JSONObject(message.getErrorDetailJSON()).getString("message"));
    }

    /**
     * Uses getPlayerDebugTime because the error test re-routes that path.
     */
    private static Result call() {
        Result result = new Result();
        SakashoDebug.getPlayerDebugTime(result, result);
        return result;
    }

    private static JSONObject ok(Result result) throws Exception {
        assertTrue(result.await());
        // The error's text is the assertion message, so an unexpected failure shows its cause.
        assertNull(String.valueOf(result.error), result.error);
        return new JSONObject(result.success);
    }

    private static SakashoError error(Result result) {
        assertTrue(result.await());
        // success stays null when it was the error callback that fired.
        assertNull(result.success);
        return result.error;
    }
}
