package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import java.util.function.Consumer;

import org.json.JSONObject;

import stubs.server.GameStart.Result;

/**
 * The content facades' tests: SakashoCallBase, and a check of the whole request line.
 */
public abstract class ContentCalls extends SakashoCallBase {

    /** One facade call, given the result as both of its callbacks. */
    protected interface Call extends Consumer<Result> {
    }

    /**
     * Checks that the call went out as "METHOD path?query" (the query decoded, less _reqid) and
     * gives the JSON body it sent, or null.
     */
    protected static JSONObject sent(String request, Consumer<Result> call) throws Exception {
        // succeeded waits for the call and fails on an error; the success is the request echoed
        // back.
        JSONObject echo = succeeded(call);
        assertEquals(request, requestLine(echo));
        // optJSONObject gives null for a request that sent no body.
        return echo.optJSONObject("body");
    }
}
