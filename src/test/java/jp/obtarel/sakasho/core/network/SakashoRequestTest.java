/*
 * Drives SakashoRequest directly, below the API classes. send builds a request from a path, a
 * numeric method, an optional body and a cache flag. It hands the request a
 * CookedResponseDelegate, which wraps a CallbackDispatcher around one Result, and then waits for
 * the answer. The tests cover the echoed signed request, DELETE and PATCH handling, replay
 * logging, error statuses, non-JSON answers, the cache, and the legacy HTTP transport.
 */
package jp.obtarel.sakasho.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import jp.obtarel.sakasho.api.SakashoCallBase;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServerStub;
import stubs.server.GameServerStub.Answer;
import stubs.server.GameStart;
import stubs.server.GameStart.Result;
import unnamed.CallbackDispatcher;
import unnamed.DefaultHttpTransport;
import unnamed.HttpHeaderPair;
import unnamed.HttpResponseCallback;
import unnamed.HttpTransport;
import unnamed.LegacyHttpClientFactory;

/** The request pipeline that every call rests on. */
public class SakashoRequestTest extends SakashoCallBase {

    /**
     * As the echoes show, method 0 is GET, 1 is POST, 3 is DELETE and 4 is PATCH. useCache is
     * given to both the request and the delegate.
     */
    private Result send(String path, int method, String body, boolean useCache) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = path;
        request.httpMethod = method;
        // A null body leaves request.body unset, as the GET calls need.
        if (body != null) {
            request.body = new CookedRequestBody(body);
        }
        request.useCache = useCache;
        Result result = new Result();
        request.send(new CookedResponseDelegate(new CallbackDispatcher(result, result, 1), useCache));
        assertTrue(result.await());
        return result;
    }

    @Test
    public void signedRequestReachesTheServerAndTheDecodedBodyComesBack() throws Exception {
        Result result = send("/v1/things?x=1", 1, "{\"name\":\"sword\"}", false);
        JSONObject echo = new JSONObject(result.success);
        assertEquals("POST", echo.getString("method"));
        assertEquals("sword", echo.getJSONObject("body").getString("name"));
        assertEquals("1", echo.getJSONObject("query").getString("x"));
        // The pipeline adds a _reqid parameter to every query it sends.
        assertNotNull(echo.getJSONObject("query").getString("_reqid"));
    }

    @Test
    public void deleteDropsItsBodyAndPatchGoesAsPostWithOverride() throws Exception {
        JSONObject deleted = new JSONObject(send("/v1/things/1", 3, "{\"a\":1}", false).success);
        assertEquals("DELETE", deleted.getString("method"));
        // The DELETE was given a body, but the server sees none.
        assertTrue(deleted.isNull("body"));

        JSONObject patched = new JSONObject(send("/v1/things/1", 4, "{\"a\":2}", false).success);
        assertEquals("PATCH", patched.getString("method"));
        // PATCH also carries an x-http-method-override header set to PATCH.
        assertEquals("PATCH", game.server.lastRequest("/v1/things/1").headers.get("x-http-method-override"));
    }

    @Test
    public void replayedResponseIsLoggedAndStillDelivered() throws Exception {
        game.server.route("/v1/replayed", request -> {
            Answer answer = Answer.json(200, request.echo());
            // A reqid that differs from the one sent still lets the answer through, but it logs a
            // response_replay_attack event. That log is sent later, so the test waits for it.
            answer.reqid = "999999";
            return answer;
        });
        Result result = send("/v1/replayed", 0, null, false);
        assertEquals("/v1/replayed", new JSONObject(result.success).getString("path"));
        assertTrue(GameStart.await(() -> game.server.lastRequest("/v1/hadoop_log/multi") != null));
        JSONObject log = new JSONObject(game.server.lastRequest("/v1/hadoop_log/multi").body)
                .getJSONArray("logs").getJSONObject(0);
        assertEquals("response_replay_attack", log.getString("event_id"));
    }

    @Test
    public void errorStatusReachesOnErrorWithTheServersCode() throws Exception {
        // A 404 with a JSON error body passes its error_code and error_detail on to the
        // SakashoError unchanged.
        game.server.route("/v1/missing", request -> Answer.json(404,
                new JSONObject("{\"error_code\":\"player_not_found\",\"error_detail\":{\"message\":\"no\"}}")));
        Result result = send("/v1/missing", 0, null, false);
        assertNull(result.success);
        assertEquals(404, result.error.getResponseCode());
        assertEquals("player_not_found", result.error.getErrorCode());
        assertEquals("{\"message\":\"no\"}", result.error.getErrorDetailJSON());

        game.server.route("/v1/down", request -> {
            Answer answer = Answer.json(503, new JSONObject());
            // An empty body on a 503 gives primary_status_error instead of a server code.
            answer.body = "";
            return answer;
        });
        Result down = send("/v1/down", 0, null, false);
        assertEquals(503, down.error.getResponseCode());
        assertEquals("primary_status_error", down.error.getErrorCode());
    }

    @Test
    public void answerThatIsNoJsonIsAnInternalError() throws Exception {
        game.server.route("/v1/html", request -> {
            Answer answer = Answer.json(200, new JSONObject());
            // A 200 answer whose body is not JSON gives internal_error.
            answer.body = "<html>proxy</html>";
            return answer;
        });
        assertEquals("internal_error", send("/v1/html", 0, null, false).error.getErrorCode());
    }

    @Test
    public void cachedRequestIsAnsweredFromTheCacheTheSecondTime() throws Exception {
        // The second identical cached GET is answered from the cache, so only one request reaches
        // the server.
        String first = send("/v1/log/settings", 0, null, true).success;
        String second = send("/v1/log/settings", 0, null, true).success;
        assertEquals(first, second);
        assertEquals(1, game.server.requests().size());
    }

    @Test
    public void legacyTransportCompletesARequest() throws Exception {
        // The legacy factory builds a DefaultHttpTransport with the stub's CA keystore. The
        // transport is used without the request pipeline, so the signature header is computed by
        // hand.
        HttpTransport transport = new LegacyHttpClientFactory().createClient(RuntimeEnvironment.getApplication(),
                GameServerStub.caKeystore());
        assertTrue(transport instanceof DefaultHttpTransport);
        transport.initCookieStore(RuntimeEnvironment.getApplication());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Sakasho-Request-Signature", GameServerStub.signature("GET", "/v1/legacy?_reqid=5", new byte[0]));
        // The one-element arrays let the callbacks hand back results. A status of 0 means no
        // answer yet, so a failure that reports 0 is stored as -1 to end the wait.
        final int[] status = new int[1];
        final String[] body = new String[1];
        transport.get(game.server.baseUrl() + "/v1/legacy?_reqid=5", headers, new HttpResponseCallback() {
            @Override
            public void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] responseBody) {
                body[0] = new String(responseBody);
                status[0] = statusCode;
            }

            @Override
            public void onFailure(int statusCode, HttpHeaderPair[] headers, byte[] errorResponse, Throwable e) {
                status[0] = statusCode == 0 ? -1 : statusCode;
            }
        });
        assertTrue(GameStart.await(() -> status[0] != 0));
        assertEquals(200, status[0]);
        assertEquals("/v1/legacy", new JSONObject(body[0]).getString("path"));
        assertFalse(game.server.requests().isEmpty());
    }
}
