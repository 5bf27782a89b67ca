/*
 * Tests the NG-word calls against a recorded server and against an on-device morph engine. The
 * server half checks that listing and validation go out as the right requests, and that a null or
 * empty map is refused. The device half loads a dictionary and a rule file through file URLs,
 * checks text, and follows the engine status from stopped to ready and back. Starting the engine
 * from bad input must leave it stopped.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SakashoNgWordsTest extends SakashoCallBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void ngWordsAreListedAndCheckedByTheServer() throws Exception {
        // sent is given the method and path the call must use. The rest of the test reads the
        // returned JSON's "body" and "query" to check what was sent.
        sent("GET", "/v1/ng_words", r -> SakashoNgWords.getNgWords(r, r));
        Map<String, String> strings = Collections.singletonMap("nickname", "Aki");
        // The map reaches the server unchanged under "strings". The nickname is expected back as
        // "Aki".
        assertEquals("Aki", sent("POST", "/v1/ng_words/validate", r -> SakashoNgWords.validate(strings, r, r))
                .getJSONObject("body").getJSONObject("strings").getString("nickname"));
        // A null map and an empty map are both refused with invalid_argument.
        assertEquals("invalid_argument", refused(r -> SakashoNgWords.validate(null, r, r)));
        assertEquals("invalid_argument", refused(r -> SakashoNgWords.validate(Collections.emptyMap(), r, r)));
    }

    @Test
    public void morphEngineChecksWordsOnTheDevice() throws Exception {
        // "ばかり" (only) holds the NG word "ばか" but is a word of its own in the dictionary.
        String dic = url("dic.csv", "ばかり,1\nそれ,1\nだ,1\n");
        // The rule file lists the single NG word that both checks below look for.
        String rule = url("rule.txt", "ばか\n");
        // The engine reports stopped before any initialize call, so nothing is checked on the
        // device yet.
        assertEquals("stopped", succeeded(r -> SakashoNgWords.getMorphEngineStatus(r, r)).getString("status"));
        // Loads the dictionary and rule URLs written above. The status comes back as ready in the
        // same success answer.
        assertEquals("ready", succeeded(r -> SakashoNgWords.initializeMorphEngine(dic, rule, "5", r, r)).getString("status"));
        assertEquals("ready", succeeded(r -> SakashoNgWords.getMorphEngineStatus(r, r)).getString("status"));
        assertEquals("true []", check("そればかりだ"));
        // Here "ばか" stands alone in the dictionary split, so the text is invalid and the word is
        // listed.
        assertEquals("false [\"ばか\"]", check("それはばかだ"));
        assertEquals("stopped", succeeded(r -> SakashoNgWords.finishMorphEngine(r, r)).getString("status"));
        // After finishMorphEngine, client-side checks are refused with not_allowed instead of
        // running on a stopped engine.
        assertEquals("not_allowed", refused(r -> SakashoNgWords.validateAtClientSide("それ", r, r)));
    }

    @Test
    public void engineThatCannotLoadReportsAndStaysStopped() throws Exception {
        String rule = url("rule.txt", "ばか\n");
        // An empty dictionary URL is rejected as invalid_argument.
        assertEquals("invalid_argument", refused(r -> SakashoNgWords.initializeMorphEngine("", rule, "5", r, r)));
        // A URL to a file that does not exist gives network_error.
        assertEquals("network_error", refused(r -> SakashoNgWords.initializeMorphEngine(rule + ".missing", rule, "5", r, r)));
        // A count that is not numeric gives invalid_argument.
        assertEquals("invalid_argument", refused(r -> SakashoNgWords.initializeMorphEngine(rule, rule, "five", r, r)));
        // None of the three failed loads leaves the engine ready.
        assertEquals("stopped", succeeded(r -> SakashoNgWords.getMorphEngineStatus(r, r)).getString("status"));
    }

    /**
     * Writes the text as UTF-8 into a fresh temporary file and returns its file: URI. The engine
     * reads it through the same URL parameter it would use for a remote file. newFile fails if the
     * name is already taken in this test's folder.
     */
    private String url(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }

    /**
     * Folds is_valid and the ng_words array into one string so a single assertEquals covers both.
     * A clean text gives "true []".
     */
    private static String check(String text) throws Exception {
        JSONObject result = succeeded(r -> SakashoNgWords.validateAtClientSide(text, r, r));
        return result.getBoolean("is_valid") + " " + result.getJSONArray("ng_words");
    }
}
