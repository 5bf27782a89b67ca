package jp.obtarel.sakasho.core.shimeharitsuru;

import com.google.common.base.Charsets;
import com.google.common.io.Resources;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obtarel.morph.MorphEngine;
import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.HttpHeaderPair;
import unnamed.ParamValidator;
import unnamed.RequestSender;
import unnamed.ResponseCallback;
import unnamed.StringUtil;

/**
 * NG words: the server's list and check under /v1/ng_words, and the check on the device by the
 * morph engine, which splits a text into words with the dictionary at dicUrl and finds among them
 * the NG words of the rules at ruleUrl. The engine's status is "stopped", "initializing" or
 * "ready".
 */
public final class SakashoNgWords {

    /**
     * Written by the loading thread and by finish; volatile so each thread sees the latest value.
     */
    private static volatile MorphEngine engine;
    private static volatile boolean initializing;

    private SakashoNgWords() {
    }

    public static void getNgWords(ResponseCallback callback) {
        RequestSender.send("/v1/ng_words", 0, callback);
    }

    /**
     * The strings to check, by the caller's keys; at least one.
     */
    public static void validate(Map<String, String> stringMap, ResponseCallback callback) {
        // A null or empty map is refused before any request is made.
        if (stringMap == null || stringMap.isEmpty()) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }
        // POST (code 1) with the whole map as the JSON object under "strings".
        RequestSender.send("/v1/ng_words/validate", 1, callback, "strings", new JSONObject(stringMap));
    }

    /**
     * Reads the dictionary and the rules on a thread of its own and starts the engine with them;
     * cost is what the engine charges for a character that no word covers. A finish before the
     * reading ends leaves the engine stopped.
     */
    public static void initializeMorphEngine(final String dicUrl, final String ruleUrl, final String cost, final ResponseCallback callback) {
        // Only the two URLs are checked; cost goes to the engine as given.
        try {
            ParamValidator.validateString(dicUrl);
            ParamValidator.validateString(ruleUrl);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }
        // Drop the old engine before raising the flag, so the status reads "initializing" while
        // the new one loads, not a stale "ready".
        engine = null;
        initializing = true;
        SakashoSystem.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    MorphEngine loaded = new MorphEngine(read(dicUrl), read(ruleUrl), cost);
                    // finishMorphEngine clears the flag; a load that ends after it is thrown away
                    // and the engine stays stopped.
                    if (initializing) {
                        engine = loaded;
                    }
                } catch (IOException e) {
                    initializing = false;
                    ErrorNotifier.notifyError(callback, ErrorCodes.NETWORK_ERROR, e.toString());
                    return;
                } catch (RuntimeException e) {
                    initializing = false;
                    ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, e.toString());
                    return;
                }
                // Cleared only after engine is set, so the status goes from "initializing"
                // straight to "ready".
                initializing = false;
                respondStatus(callback);
            }
        });
    }

    /**
     * Answers {"is_valid": ..., "ng_words": [...]}: the NG words among the words of the text.
     */
    public static void validateAtClientSide(String text, ResponseCallback callback) {
        // Read once, so a finish on another thread cannot null it between the check and the use.
        MorphEngine current = engine;
        if (current == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.NOT_ALLOWED, "the morph engine is not initialized");
            return;
        }
        if (text == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }
        List<String> ngWords = current.findNgWords(text);
        Map<String, Object> result = new HashMap<String, Object>();
        // Valid exactly when nothing is found; e.g. finding ["x"] gives {"is_valid": false,
        // "ng_words": ["x"]}.
        result.put("is_valid", ngWords.isEmpty());
        result.put("ng_words", new JSONArray(ngWords));
        respond(callback, result);
    }

    public static void finishMorphEngine(ResponseCallback callback) {
        // Clearing the flag makes a load that is still running drop its engine.
        initializing = false;
        engine = null;
        respondStatus(callback);
    }

    public static void getMorphEngineStatus(ResponseCallback callback) {
        respondStatus(callback);
    }

    private static String read(String url) throws IOException {
        return Resources.toString(new URL(url), Charsets.UTF_8);
    }

    private static void respondStatus(ResponseCallback callback) {
        // A set engine wins over the flag: ready, else initializing, else stopped.
        String status = engine != null ? "ready" : initializing ? "initializing" : "stopped";
        respond(callback, Collections.<String, Object>singletonMap("status", status));
    }

    private static void respond(ResponseCallback callback, Map<String, Object> result) {
        // Always a 200 with no headers; the body is the JSON text as bytes.
        callback.onResponse(200, new HttpHeaderPair[0], StringUtil.stringToBytes(new JSONObject(result).toString()));
    }

}
