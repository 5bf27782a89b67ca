/*
 * Tests master data, distribution schedules and master groups through the shared call helpers.
 * These helpers check the method and path of each request, or return the decoded answer. The
 * client asks for compressed masters. When the answer carries the X-Sakasho-Compression header,
 * each base64_gzipped_data entry is replaced by its decoded JSON under "data". Without the header
 * the answer is passed on unchanged, and with the header but data that cannot be unpacked, the
 * call fails. The tests replace the /v4/master/ route with answers they build themselves to cover
 * these cases.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;

import stubs.server.GameServerStub.Answer;
import stubs.server.GameStart.Result;

/** Master data (compressed and plain), schedules and master groups. */
public class SakashoMasterTest extends ContentCalls {

    /** The unpacked "data" of one master of a compressed answer. */
    private static JSONObject unpacked(JSONObject answer, String master) throws Exception {
        JSONObject entry = answer.getJSONObject("masters").getJSONObject(master);
        // The entry is the failure message, so a failed check shows what was left unpacked.
        assertFalse(entry.toString(), entry.has("base64_gzipped_data"));
        JSONObject data = entry.getJSONObject("data");
        assertEquals(master, data.getString("master"));
        return data;
    }

    @Test
    public void compressedMastersAreUnpacked() throws Exception {
        // The names are comma-joined and the space is encoded as '+', giving "items,weapon+list".
        // with_compression=true is sent as a query.
        JSONObject masters = succeeded(r -> SakashoMaster.getMasters(new String[] { "items", "weapon list" }, r, r));
        JSONObject items = unpacked(masters, "items");
        assertEquals("/v4/master/items,weapon+list", items.getString("path"));
        assertEquals("true", items.getJSONObject("query").getString("with_compression"));
        unpacked(masters, "weapon list");

        // only_permitted=true is sent as "true", while false leaves the parameter out entirely
        // (checked below with "a?").
        JSONObject glob = unpacked(succeeded(r -> SakashoMaster.getMastersWithGlob("item_*", true, r, r)), "item_*");
        assertEquals("/v2/masters_with_glob", glob.getString("path"));
        assertEquals("true", glob.getJSONObject("query").getString("only_permitted"));
        assertEquals("item_*", glob.getJSONObject("query").getString("q"));
        assertFalse(unpacked(succeeded(r -> SakashoMaster.getMastersWithGlob("a?", false, r, r)), "a?")
                .getJSONObject("query").has("only_permitted"));

        // A number with an unsigned exponent before the masters does not stop the unpacking.
        ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream, which writes its trailer before toByteArray
        // is read.
        try (GZIPOutputStream gzip = new GZIPOutputStream(gzipped)) {
            gzip.write("{\"master\":\"items\"}".getBytes(StandardCharsets.UTF_8));
        }
        game.server.route("/v4/master/", request -> {
            Answer answer = Answer.json(200, new JSONObject());
            // The body is set as raw text so "1e5" reaches the client exactly as written, since a
            // JSONObject would re-serialize the number.
            answer.body = "{\"limit\":1e5,\"masters\":{\"items\":{\"base64_gzipped_data\":\""
                    + Base64.getEncoder().encodeToString(gzipped.toByteArray()) + "\"}}}";
            // Without this header the client would not try to unpack the entry.
            answer.headers.put("X-Sakasho-Compression", "true");
            return answer;
        });
        unpacked(succeeded(r -> SakashoMaster.getMasters(new String[] { "items" }, r, r)), "items");
    }

    @Test
    public void singleMultipleAndSchedules() throws Exception {
        // The master name and id become path segments, and several ids are comma-joined.
        sent("GET /v4/master/items/single/3", r -> SakashoMaster.getMasterRecord("items", 3, r, r));
        sent("GET /v4/master/items/multiple/1,2", r -> SakashoMaster.getMasterRecords("items", new int[] { 1, 2 }, r, r));
        sent("GET /v2/schedules", r -> SakashoMaster.getDistributionSchedules(r, r));
        sent("GET /v2/schedules?label=5", r -> SakashoMaster.getDistributionSchedules(5, r, r));
    }

    @Test
    public void masterGroups() throws Exception {
        sent("GET /v1/master_groups", r -> SakashoMasterGroup.getMasterGroups(r, r));
        // "g 1" is encoded as "g+1" in the comma-joined path.
        sent("GET /v1/master_groups/g+1,g2", r -> SakashoMasterGroup.getMasterGroupRecords(new String[] { "g 1", "g2" }, r, r));
    }

    @Test
    public void answerWithoutTheHeaderPassesAndOneThatCannotBeUnpackedFails() throws Exception {
        // The base64 value here cannot be unpacked by the client.
        String plain = "{\"masters\":{\"items\":{\"base64_gzipped_data\":\"bm90IGd6aXA=\"}}}";
        // Without the compression header the answer comes back unchanged, so its text equals the
        // served JSON.
        game.server.route("/v4/master/", request -> Answer.json(200, new JSONObject(plain)));
        assertEquals(new JSONObject(plain).toString(),
                succeeded(r -> SakashoMaster.getMasters(new String[] { "items" }, r, r)).toString());

        // The same body with the header makes the unpacking fail, which is reported through the
        // error callback with a "Can't parse JSON" detail.
        game.server.route("/v4/master/", request -> {
            Answer answer = Answer.json(200, new JSONObject(plain));
            answer.headers.put("X-Sakasho-Compression", "true");
            return answer;
        });
        Result broken = new Result();
        SakashoMaster.getMasters(new String[] { "items" }, broken, broken);
        assertTrue(broken.await());
        assertNull(broken.success);
        assertEquals("{\"message\":\"Can't parse JSON\"}", broken.error.getErrorDetailJSON());
    }

    @Test
    public void missingNamesIdsOrQueryAreRefused() throws Exception {
        // An empty name in the list, an empty glob, a null master name, an empty id array and a
        // null group list each fail as invalid_parameter.
        for (Call call : new Call[] {
                r -> SakashoMaster.getMasters(new String[] { "items", "" }, r, r),
                r -> SakashoMaster.getMastersWithGlob("", true, r, r),
                r -> SakashoMaster.getMasterRecord(null, 1, r, r),
                r -> SakashoMaster.getMasterRecords("items", new int[0], r, r),
                r -> SakashoMasterGroup.getMasterGroupRecords(null, r, r) }) {
            assertEquals("invalid_parameter", refused(call));
        }
    }
}
