// Stand-in for the ad service and its analytics endpoint (not rebuilt), served by the game server
// stand-in: the JSON-RPC call app.fireInstall under RPC and the analytics post under ANALYTICS.
// Their requests are not signed by libsakasho; the device (the JVM) trusts the stand-in's certificate.
package stubs.server;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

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
    s.routeUnsigned(RPC, r -> fireInstall(s, new JSONObject(r.body), signedBy(s, r)));
    s.routeUnsigned(ANALYTICS, r -> GameServerStub.Answer.json(200,
        new JSONObject().put("received", new JSONObject(r.body))));
  }

  /**
   * A consumer key other than CONSUMER_KEY, or a signature that does not match, gets a JSON-RPC
   * error; else the browser is to open on a first launch, at a tracking URL of the app and the device.
   */
  private static GameServerStub.Answer fireInstall(GameServerStub s, JSONObject call, String consumerKey)
      throws JSONException {
    JSONObject answer = new JSONObject().put("jsonrpc", "2.0").put("id", call.get("id"));
    if (!CONSUMER_KEY.equals(consumerKey)) {
      return GameServerStub.Answer.json(200, answer.put("error",
          new JSONObject().put("code", 401).put("message", "unknown consumer")));
    }
    JSONObject params = call.getJSONObject("params");
    return GameServerStub.Answer.json(200, answer.put("result", new JSONObject()
        .put("trackingUrl", s.baseUrl() + "/ad/track?appId=" + params.getString("appId")
            + "&duid=" + params.optString("duid"))
        .put("isLaunchBrowser", params.getBoolean("isFirstLaunch"))));
  }

  /**
   * The consumer key of the Authorization header when its OAuth 1 HMAC-SHA1 signature matches the
   * one rebuilt from the method, URL, query, form body and the header's parameters, signed with
   * CONSUMER_SECRET; else null.
   */
  private static String signedBy(GameServerStub s, GameServerStub.Recorded r) throws GeneralSecurityException {
    String auth = r.headers.getOrDefault("authorization", "");
    if (!auth.startsWith("OAuth ")) {
      return null;
    }
    Map<String, String> oauth = new HashMap<>();
    List<String> params = new ArrayList<>();
    for (String part : auth.substring(6).split(", ")) {
      String[] kv = part.split("=", 2);
      String name = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
      String value = URLDecoder.decode(kv[1].substring(1, kv[1].length() - 1), StandardCharsets.UTF_8);
      oauth.put(name, value);
      if (!name.equals("oauth_signature") && !name.equals("realm")) {
        params.add(encode(name) + "=" + encode(value));
      }
    }
    Map<String, String> sent = new HashMap<>(r.query);
    if (r.headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
      sent.putAll(GameServerStub.parseQuery(r.body));
    }
    for (Map.Entry<String, String> p : sent.entrySet()) {
      params.add(encode(p.getKey()) + "=" + encode(p.getValue()));
    }
    Collections.sort(params);
    String base = r.method + "&" + encode(s.baseUrl() + r.path) + "&" + encode(String.join("&", params));
    Mac mac = Mac.getInstance("HmacSHA1");
    mac.init(new SecretKeySpec((encode(CONSUMER_SECRET) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
    String signature = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
    return signature.equals(oauth.get("oauth_signature")) ? oauth.get("oauth_consumer_key") : null;
  }

  /** RFC 3986 percent-encoding, as OAuth 1 asks. */
  private static String encode(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
  }
}
