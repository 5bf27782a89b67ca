// Stand-in for the ad service and its analytics endpoint (not rebuilt), served by the game server
// stand-in: the JSON-RPC call app.fireInstall under RPC and the analytics post under ANALYTICS.
// Their requests are not signed by libsakasho; the device (the JVM) trusts the stand-in's certificate.
package stubs.server;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdRoutes {
  public static final String APP_ID = "stub-app";
  public static final String CONSUMER_KEY = "stub-consumer-key";
  public static final String CONSUMER_SECRET = "stub-consumer-secret";
  public static final String RPC = "/ad/rpc";
  public static final String ANALYTICS = "/ad/analytics";

  private AdRoutes() {
  }

  static void install(GameServerStub s) {
    System.setProperty("javax.net.ssl.trustStore", "stubs/certs/server.p12");
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    System.setProperty("javax.net.ssl.trustStorePassword", "stub-password");
    s.routeUnsigned(RPC, r -> fireInstall(s, new JSONObject(r.body),
        r.headers.getOrDefault("authorization", "")));
    s.routeUnsigned(ANALYTICS, r -> GameServerStub.Answer.json(200,
        new JSONObject().put("received", new JSONObject(r.body))));
  }

  /**
   * A consumer key other than CONSUMER_KEY gets a JSON-RPC error; else the browser is to open on
   * a first launch, at a tracking URL of the app and the device.
   */
  private static GameServerStub.Answer fireInstall(GameServerStub s, JSONObject call, String auth)
      throws JSONException {
    JSONObject answer = new JSONObject().put("jsonrpc", "2.0").put("id", call.get("id"));
    if (!auth.startsWith("OAuth ") || !auth.contains("oauth_consumer_key=\"" + CONSUMER_KEY + "\"")) {
      return GameServerStub.Answer.json(200, answer.put("error",
          new JSONObject().put("code", 401).put("message", "unknown consumer")));
    }
    JSONObject params = call.getJSONObject("params");
    return GameServerStub.Answer.json(200, answer.put("result", new JSONObject()
        .put("trackingUrl", s.baseUrl() + "/ad/track?appId=" + params.getString("appId")
            + "&duid=" + params.optString("duid"))
        .put("isLaunchBrowser", params.getBoolean("isFirstLaunch"))));
  }
}
