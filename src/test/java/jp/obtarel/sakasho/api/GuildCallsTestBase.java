package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.function.Consumer;

import jp.obtarel.sakasho.app.SakashoAdUnityPlayerNativeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import stubs.server.GameStart;
import stubs.server.GameStart.Result;

/** The start, and one facade call as the game makes it, for the guild tests. */
abstract class GuildCallsTestBase {

    GameStart game;

    @Before
    public void setUp() throws Exception {
        game = GameStart.launch(SakashoAdUnityPlayerNativeActivity.class);
        assertTrue(game.initialize());
    }

    @After
    public void tearDown() {
        game.stop();
    }

    /** Makes the call and gives what the server got, from its echo: "METHOD path?query body". */
    static String sent(Consumer<Result> call) throws Exception {
        Result result = new Result();
        call.accept(result);
        assertTrue(result.await());
        assertNotNull(String.valueOf(result.error), result.success);
        JSONObject echo = new JSONObject(result.success);
        StringBuilder line = new StringBuilder(echo.getString("method")).append(' ')
                .append(echo.getString("path"));
        JSONObject query = echo.getJSONObject("query");
        String separator = "?";
        for (Iterator<String> keys = query.keys(); keys.hasNext();) {
            String key = keys.next();
            if (!key.equals("_reqid")) {
                line.append(separator).append(key).append('=').append(query.getString(key));
                separator = "&";
            }
        }
        if (!echo.isNull("body")) {
            line.append(' ').append(echo.get("body"));
        }
        return line.toString();
    }

    /** Makes a call that must fail before anything is sent; gives the error code the game got. */
    String refused(Consumer<Result> call) {
        int before = game.server.requests().size();
        Result result = new Result();
        call.accept(result);
        assertTrue(result.await());
        assertNull(result.success);
        assertEquals(before, game.server.requests().size());
        return result.error.getErrorCode();
    }
}
