package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.function.Consumer;

import jp.obtarel.sakasho.app.SakashoAdUnityPlayerNativeActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameStart;
import stubs.server.GameStart.Result;

/**
 * The start around each test of a facade (game activity, server stand-in, initialize) and one
 * facade call as the game makes it, with the result its callbacks got.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SakashoCallBase {

    /**
     * This is set fresh before each test. refused() counts its server's requests.
     */
    protected GameStart game;

    @Before
    public void startGame() throws Exception {
        // Each test launches a new activity and initializes it before any facade call.
        game = GameStart.launch(SakashoAdUnityPlayerNativeActivity.class);
        assertTrue(game.initialize());
    }

    @After
    public void stopGame() {
        game.stop();
    }

    /** What OnSuccess got, as JSON. */
    protected static JSONObject succeeded(Consumer<Result> call) throws JSONException {
        Result result = new Result();
        call.accept(result);
        assertTrue(result.await());
        // When no success came, result.toString() becomes the failure message.
        assertNotNull(result.toString(), result.success);
        return new JSONObject(result.success);
    }

    /** What OnSuccess got: the server's echo of the request, checked for method and path. */
    protected static JSONObject sent(String method, String path, Consumer<Result> call) throws JSONException {
        JSONObject echo = succeeded(call);
        // Method and path are compared as one string, so a mismatch shows both.
        assertEquals(method + " " + path, echo.getString("method") + " " + echo.getString("path"));
        return echo;
    }

    /** Makes the call and gives what the server got, from its echo: "METHOD path?query body". */
    protected static String sent(Consumer<Result> call) throws Exception {
        JSONObject echo = succeeded(call);
        String line = requestLine(echo);
        // A null body adds nothing, so a bodiless call reads just "METHOD path?query".
        return echo.isNull("body") ? line : line + ' ' + echo.get("body");
    }

    /** The request of an echo as "METHOD path?query", the query less _reqid. */
    protected static String requestLine(JSONObject echo) throws JSONException {
        StringBuilder line = new StringBuilder(echo.getString("method")).append(' ')
                .append(echo.getString("path"));
        JSONObject query = echo.getJSONObject("query");
        // The first kept key takes "?" and the rest take "&". If _reqid is the only key, the line
        // has no "?".
        String separator = "?";
        for (Iterator<String> keys = query.keys(); keys.hasNext();) {
            String key = keys.next();
            // _reqid is left out of the line, so expected strings need not carry it.
            if (!key.equals("_reqid")) {
                line.append(separator).append(key).append('=').append(query.getString(key));
                separator = "&";
            }
        }
        return line.toString();
    }

    /** The error code that OnError got, for a call that sent nothing. */
    protected String refused(Consumer<Result> call) {
        int before = game.server.requests().size();
        Result result = new Result();
        call.accept(result);
        assertTrue(result.await());
        assertNotNull(result.toString(), result.error);
        // An unchanged request count shows the call failed before sending anything.
        assertEquals(before, game.server.requests().size());
        return result.error.getErrorCode();
    }
}
