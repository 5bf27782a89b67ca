// Stand-in for the game server's compressed master data (not rebuilt): a request with
// with_compression=true is answered with the header X-Sakasho-Compression: true and, for each master
// it asks for (the names of /v4/master/<n1,n2>, or the q of /v2/masters_with_glob), the gzipped and
// base64-encoded JSON of that master, made from the request: {"masters":{"<name>":
// {"base64_gzipped_data":"..."}}}. Other requests on these paths get the echo.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

final class ContentRoutes {

    private ContentRoutes() {
    }

    static void install(GameServerStub server) {
        GameServerStub.Route masters = request -> {
            if (!"true".equals(request.query.get("with_compression"))) {
                return GameServerStub.Answer.json(200, request.echo());
            }
            String[] names = request.path.startsWith("/v4/master/")
                    ? request.path.substring("/v4/master/".length()).split(",")
                    : new String[] { request.query.get("q") };
            JSONObject byName = new JSONObject();
            for (String name : names) {
                String master = URLDecoder.decode(name, StandardCharsets.UTF_8);
                String data = request.echo().put("master", master).toString();
                byName.put(master, new JSONObject().put("base64_gzipped_data", gzipBase64(data)));
            }
            GameServerStub.Answer answer = GameServerStub.Answer.json(200, new JSONObject().put("masters", byName));
            answer.headers.put("X-Sakasho-Compression", "true");
            return answer;
        };
        server.route("/v4/master/", masters);
        server.route("/v2/masters_with_glob", masters);
    }

    private static String gzipBase64(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
