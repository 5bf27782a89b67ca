/*
 * Runs the logging calls against a stub game server and checks which labelled logs and event logs
 * go out, what they carry, and which inputs are refused. Each test starts the game, initializes it
 * and registers log settings before sending. The send and hadoop helpers pass one Result as both
 * callbacks and block until it is answered. On success the stub echoes the request, which the
 * tests parse for its "path" and "body". On refusal they check the error code and that the server
 * recorded no request for that path.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import jp.obtarel.sakasho.app.SakashoAdUnityPlayerNativeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameStart;
import stubs.server.GameStart.Result;
import stubs.server.LoginRoutes;

/**
 * Robolectric runs the Android-side code on the JVM, so the activity can be launched without a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class SakashoLogTest {

    private GameStart game;

    @Before
    public void setUp() throws Exception {
        // The launch must come first and initialize must succeed before log settings are
        // registered, because the settings are served by this game's stub server.
        game = GameStart.launch(SakashoAdUnityPlayerNativeActivity.class);
        assertTrue(game.initialize());
        // player verbosity 2: "battle" (1) and "always" (100) pass, "trace" (3) is skipped
        LoginRoutes.logSettings(game.server, 2, new JSONObject().put("battle", 1).put("trace", 3).put("always", 100));
    }

    @After
    public void tearDown() {
        // Stops the game launched in setUp, so each test starts with a fresh server and an empty
        // request record.
        game.stop();
    }

    @Test
    public void labelledLogsGoOutAsTheVerbosityAllows() throws Exception {
        // One Result takes both the success and the error callback, so a single await covers
        // either outcome.
        Result single = new Result();
        SakashoLog.sendLog("battle", "{\"turn\":3}", single, single);
        assertTrue(single.await());
        JSONObject sent = new JSONObject(single.success).getJSONObject("body");
        assertEquals("/v1/log", new JSONObject(single.success).getString("path"));
        assertEquals("battle", sent.getString("label"));
        assertEquals(3, sent.getJSONObject("json_data").getInt("turn"));

        // Of the three entries, "trace" (3) is above verbosity 2 and is dropped, so two entries
        // remain, in the order they were given.
        Result multi = send(log("trace", "{}"), log("always", "{\"a\":1}"), log("battle", "{\"b\":2}"));
        JSONArray logs = new JSONObject(multi.success).getJSONObject("body").getJSONArray("logs");
        assertEquals(2, logs.length());
        assertEquals("always", logs.getJSONObject(0).getString("label"));
        assertEquals("battle", logs.getJSONObject(1).getString("label"));

        // When every entry is filtered out, success is the empty string instead of an echoed
        // request.
        Result skipped = send(log("trace", "{}"));
        assertEquals("", skipped.success);
        // the settings come once, then from the cache; the skipped entry is not sent
        assertEquals(1, game.server.requests().stream().filter(r -> r.path.equals("/v1/log/settings")).count());
        // Only the three-entry batch reached /v1/log/multi: the single "battle" log went to
        // /v1/log and the all-skipped batch sent nothing.
        assertEquals(1, game.server.requests().stream().filter(r -> r.path.equals("/v1/log/multi")).count());
    }

    @Test
    public void badLabelledLogsAreRefused() throws Exception {
        // The cast passes a null array rather than an array holding one null. Eleven entries are
        // refused, so at most ten fit in one call.
        assertError("invalid_argument", send((SakashoLogData[]) null));
        SakashoLogData[] eleven = new SakashoLogData[11];
        Arrays.fill(eleven, log("battle", "{}"));
        assertError("too_many_logs", send(eleven));
        assertNull(game.server.lastRequest("/v1/log"));

        // One label missing from the settings ("chat") refuses the whole batch, even though
        // "battle" is valid.
        assertError("invalid_parameter", send(log("", "{}")));
        assertError("unknown_log_label", send(log("battle", "{}"), log("chat", "{}")));
        assertError("invalid_log_json", send(log("battle", "not json")));
        // 65536 'x' characters inside a small JSON wrapper exceed the allowed size of one log's
        // data.
        char[] large = new char[64 * 1024];
        Arrays.fill(large, 'x');
        assertError("log_data_too_large", send(log("battle", "{\"x\":\"" + new String(large) + "\"}")));
        assertNull(game.server.lastRequest("/v1/log/multi"));
    }

    @Test
    public void eventLogsGoOutWithTheDeviceData() throws Exception {
        // Event logs go to /v1/hadoop_log/multi, with each entry's event_id and parsed json_data
        // under "logs".
        Result result = hadoop(event("level_up", "{\"level\":5}"));
        JSONObject body = new JSONObject(result.success).getJSONObject("body");
        assertEquals("/v1/hadoop_log/multi", new JSONObject(result.success).getString("path"));
        assertEquals("level_up", body.getJSONArray("logs").getJSONObject(0).getString("event_id"));
        assertEquals(5, body.getJSONArray("logs").getJSONObject(0).getJSONObject("json_data").getInt("level"));
        // The device uiid in the body must equal the x-sakasho-uiid header the client sent with
        // the hadoop log request.
        assertEquals(game.server.lastRequest("/v1/hadoop_log").headers.get("x-sakasho-uiid"),
                body.getJSONObject("device_data").getString("uiid"));
    }

    @Test
    public void badEventLogsAreRefused() throws Exception {
        assertError("invalid_argument", hadoop((SakashoHadoopLogData[]) null));
        SakashoHadoopLogData[] eleven = new SakashoHadoopLogData[11];
        Arrays.fill(eleven, event("level_up", "{}"));
        assertError("too_many_logs", hadoop(eleven));
        // An event id of "_internal" refuses the batch, as an empty id does. "[1]" is valid JSON
        // but not an object, so it fails as invalid_json_data.
        assertError("invalid_event_id", hadoop(event("level_up", "{}"), event("_internal", "{}")));
        assertError("invalid_event_id", hadoop(event("", "{}")));
        assertError("invalid_json_data", hadoop(event("level_up", "[1]")));
        assertNull(game.server.lastRequest("/v1/hadoop_log"));
    }

    private static SakashoLogData log(String label, String json) {
        return new SakashoLogData().setLabel(label).setJsonData(json);
    }

    private static SakashoHadoopLogData event(String eventId, String json) {
        SakashoHadoopLogData data = new SakashoHadoopLogData();
        data.eventId = eventId;
        data.jsonData = json;
        return data;
    }

    /**
     * Varargs let a test pass one entry, several entries, or a null array. A false result from
     * await fails the test at once.
     */
    private static Result send(SakashoLogData... logs) {
        Result result = new Result();
        SakashoLog.sendLog(logs, result, result);
        assertTrue(result.await());
        return result;
    }

    private static Result hadoop(SakashoHadoopLogData... logs) {
        Result result = new Result();
        SakashoHadoopLog.sendLogToHadoop(logs, result, result);
        assertTrue(result.await());
        return result;
    }

    /**
     * A refused call must leave success null and report exactly this error code.
     */
    private static void assertError(String errorCode, Result result) {
        assertNull(result.success);
        assertEquals(errorCode, result.error.getErrorCode());
    }
}
