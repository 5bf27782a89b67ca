/*
 * Builds and sends signed HTTP requests against a shared base URL. The static initialize must run
 * first: it creates the shared HTTP client, sets the gameid, UIID and user-agent headers, encodes
 * the device data, stores the base URL and replaces the response cache. Each instance is
 * configured through its public fields and chained setters. Then send or sendDirect posts a
 * Runnable that appends a request id, may answer from the cache, signs through native code, fills
 * the identifier headers and dispatches to the client by method id. Network responses return
 * through SignedResponseCallback, optionally wrapped by CachingResponseCallback.
 */
package jp.obtarel.sakasho.core.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONObject;

import unnamed.ResponseCache;
import unnamed.CachedResponse;
import unnamed.CachingResponseCallback;
import unnamed.EmptyHttpBody;
import unnamed.EncodingUtils;
import unnamed.HttpHeaderPair;
import unnamed.HttpBody;
import unnamed.HttpClientFactory;
import unnamed.HttpResponseCallback;
import unnamed.HttpTransport;
import unnamed.JsonFieldReader;
import unnamed.ResponseCallback;
import unnamed.SakashoCallback;
import unnamed.SignedResponseCallback;
import unnamed.StringUtil;

public class SakashoRequest {

  private final static String TAG = SakashoRequest.class.getSimpleName();

  /**
   * Maps the numeric httpMethod ids used in this class to names: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4
   * PATCH.
   */
  public static final class HttpMethod {
    public static final String[] METHOD_NAMES = { "GET", "POST",  "PUT", "DELETE", "PATCH" };

    public static String getMethodName(int methodId) {
      // Out-of-range ids, such as -1 or 5, return null instead of throwing.
      if (methodId < 0 || methodId >= METHOD_NAMES.length) {
        return null;
      }

      return METHOD_NAMES[methodId];
    }
  }

  /**
   * Static state shared by every request; initialize and setPlayerId write it, and a posted send
   * reads it when its Runnable runs.
   */
  private static String baseUrl;
  private static String deviceData;
  private static int playerId;

  /**
   * Stays null until initialize succeeds; the static accessors at the end of the class dereference
   * it directly.
   */
  private static HttpTransport httpClient = null;
  private static final HttpBody emptyBody = new EmptyHttpBody();

  public static void initialize(Context context, String gameid, String userAgent,
      JSONObject params, String baseUrl, byte[] cacert) {
    SakashoSystem.isLogEnabled();
    new StringBuilder("initialize(").append(gameid).append(", ").append(userAgent)
        .append(", ").append(baseUrl).append(")");
    try {
      if (SakashoSystem.isDebugBuild()) {
        SakashoSystem.isLogEnabled();
      } else {
        SakashoSystem.isLogEnabled();
      }
      // If client creation throws, initialize returns here, leaving httpClient, baseUrl,
      // deviceData and the cache as they were.
      httpClient = HttpClientFactory.getInstance().createClient(context, cacert);
    } catch (final Exception e) {
      SakashoSystem.isLogEnabled();
      return;
    }
    httpClient.initCookieStore(context);
    httpClient.addHeader("X-Sakasho-Gameid", gameid);
    // A params object without uiid sends an empty header value.
    String uiid = JsonFieldReader.getString(params, "uiid", "");
    httpClient.addHeader("X-Sakasho-UIID", uiid);
    httpClient.setUserAgent(userAgent);

    // The whole params object is serialized to JSON text and base64-encoded; enableDeviceData
    // later sends this string as a header.
    deviceData = EncodingUtils.base64Encode(StringUtil.stringToBytes(params.toString()));
    SakashoRequest.baseUrl = baseUrl;

    // A new cache replaces any previous one, so earlier entries are not consulted after
    // re-initialization.
    ResponseCache.instance = new ResponseCache();

    httpClient.clearSession();
  }

  /**
   * Per-instance headers. send writes the signature and identifier entries into this same map, so
   * they remain after the call and are overwritten by the next send.
   */
  private Map<String, String> headers = new HashMap<String, String>();
  public String apiPath;
  /**
   * Method id as defined by HttpMethod, 0 (GET) by default; body defaults to the shared empty
   * body.
   */
  public int httpMethod = 0;
  public HttpBody body = emptyBody;
  public boolean useCache = false;
  /**
   * Passed with the offline signature to the cache lookup and to CachingResponseCallback whenever
   * useCache is true.
   */
  public String cacheName = "_default";

  /**
   * Null arguments are ignored, so an earlier value for the same header stays in place; every
   * setter returns this for chaining.
   */
  public final SakashoRequest setCdrfToken(final String cdrfToken) {
    if (cdrfToken != null) {
      headers.put("X-Sakasho-CDRFToken", cdrfToken);
    }
    return this;
  }

  public final SakashoRequest setActiveGameId(final String activeGameId) {
    if (activeGameId != null) {
      headers.put("X-Sakasho-Active-Gameid", activeGameId);
    }
    return this;
  }

  /**
   * Adds the base64 device data prepared by initialize; passing false leaves any existing header
   * in place.
   */
  public final SakashoRequest enableDeviceData(boolean flag) {
    if (flag) {
      headers.put("X-Sakasho-Device-Data", deviceData);
    }
    return this;
  }

  /**
   * Base64 form of the native signature over the method name, path and raw body.
   */
  private String signRequest(final String method, final String apiPath, final byte[] body) {
    return EncodingUtils.base64Encode(generateRequestSignature(method, apiPath, body));
  }

  native private byte[] generateRequestSignature(String method, String apiPath, byte[] body);

  final public void send(final ResponseCallback callback) {
    SakashoSystem.post(new Runnable() {
      @Override
      public void run() {
        // playerId is read when the Runnable runs, not when send is called.
        final ResponseCallback sakashoCallback = new SakashoCallback(callback,
            SakashoRequest.this, playerId);

        SakashoSystem.isLogEnabled();
        // A DELETE that carries a body has its body field replaced with the empty body, and the
        // change persists on this request for later sends.
        if (httpMethod == 3 && body.getRawBody().length > 0) {
          // DELETEではボディを送らない
          SakashoSystem.isLogEnabled();
          body = emptyBody;
        }

        int reqid = SakashoSystem.nextRequestId();
        // Appends a fresh request id, using & when the path already has a query: "/items" with id
        // 7 becomes "/items?_reqid=7", and "/items?a=1" becomes "/items?a=1&_reqid=7".
        String actualApiPath = apiPath + (apiPath.contains("?") ? "&" : "?") + "_reqid=" + reqid;
        SakashoSystem.isLogEnabled();
        new StringBuilder("HttpMethod.name(httpMethod): ").append(HttpMethod.getMethodName(httpMethod));
        SakashoSystem.isLogEnabled();
        new StringBuilder("actualApiPath: ").append(actualApiPath);
        SakashoSystem.isLogEnabled();
        new StringBuilder("requestBody.getContent() asString: ")
            .append(StringUtil.bytesToString(body.getBody()));

        // Signed over apiPath without _reqid; this signature excludes the per-send id and serves
        // as the cache key.
        String offlineRequestSignature = signRequest(HttpMethod.getMethodName(httpMethod),
            apiPath, body.getRawBody());
        if (useCache) {
          CachedResponse response = ResponseCache.instance.findCache(cacheName,
              offlineRequestSignature);
          // A cache hit answers at once with a copy of the stored headers plus
          // X-Sakasho-Cached-Response: true. It calls sakashoCallback directly, which skips both
          // the network and SignedResponseCallback.
          if (response != null) {
            SakashoSystem.isLogEnabled();
            HttpHeaderPair[] originalHeaders = response.headers;
            List<HttpHeaderPair> headerList = new ArrayList<HttpHeaderPair>();
            for (HttpHeaderPair header : originalHeaders) {
              headerList.add(header);
            }
            headerList.add(new HttpHeaderPair("X-Sakasho-Cached-Response", "true"));
            sakashoCallback.onResponse(response.responseCode,
                headerList.toArray(new HttpHeaderPair[0]), response.body);
            return;
          }
          // continue and make network call
        }

        // The network signature covers actualApiPath including _reqid, and SignedResponseCallback
        // is given this same signature together with reqid.
        String requestSignature = signRequest(HttpMethod.getMethodName(httpMethod),
            actualApiPath, body.getRawBody());
        SakashoSystem.isLogEnabled();
        new StringBuilder("X-Sakasho-Request-Signature: ").append(requestSignature);
        headers.put("X-Sakasho-Request-Signature", requestSignature);
        String idfa = SakashoSystem.getIdfa();
        headers.put("X-Sakasho-IDFA", idfa);
        String idfv = SakashoSystem.getIdfv();
        headers.put("X-Sakasho-IDFV", idfv);
        String xidfa = SakashoSystem.getXidfa();
        headers.put("X-Sakasho-XIDFA", xidfa);
        String ssaid = SakashoSystem.getSsaid();
        headers.put("X-Sakasho-SSAID", ssaid);

        final String url = baseUrl + actualApiPath;

        HttpResponseCallback netCallback;
        // Callback chain, outermost first: CachingResponseCallback when useCache is set, then
        // SignedResponseCallback, then SakashoCallback, then the caller's callback.
        netCallback = new SignedResponseCallback(sakashoCallback, reqid, requestSignature);
        if (useCache) {
          netCallback = new CachingResponseCallback(cacheName, offlineRequestSignature,
              netCallback);
        }

        SakashoSystem.isLogEnabled();
        new StringBuilder("   url: ").append(url);
        SakashoSystem.isLogEnabled();
        new StringBuilder("method: ").append(HttpMethod.getMethodName(httpMethod));

        // only https URLs are sent
        if (url.charAt(4) != 's') {
          SakashoSystem.isLogEnabled();
          return;
        }

        // Ids outside 0 to 4 reach default and throw inside the posted Runnable, after
        // getMethodName has already returned null for the signatures.
        switch (httpMethod) {
          case 0: { // GET
            httpClient.get(url, headers, netCallback);
            break;
          }
          case 1: { // POST
            httpClient.post(url, headers, body, netCallback);
            break;
          }
          case 2: { // PUT
            httpClient.put(url, headers, body, netCallback);
            break;
          }
          case 3: { // DELETE
            httpClient.delete(url, headers, netCallback);
            break;
          }
          case 4: { // PATCH
            // MEMO: Expressly state do this method is override (request method is POST).
            headers.put("X-HTTP-Method-Override", HttpMethod.getMethodName(4));
            // PATCH is sent as POST, and the override header is added to the shared map, where it
            // remains for later sends.
            httpClient.post(url, headers, body, netCallback);
            break;
          }
          default: {
            throw new RuntimeException("Unsupported http method: " + httpMethod);
          }
        }
      }
    });
  }

  /**
   * コールバックをラップせずにメッセージをそのまま送る
   */
  final public void sendDirect(final ResponseCallback callback) {
    SakashoSystem.post(new Runnable() {
      @Override
      public void run() {
        // This is the only line that differs from send: the caller's callback is used without a
        // SakashoCallback wrapper. Every other step duplicates send, so changes must be made in
        // both methods.
        final ResponseCallback sakashoCallback = callback;

        SakashoSystem.isLogEnabled();
        if (httpMethod == 3 && body.getRawBody().length > 0) {
          // DELETEではボディを送らない
          SakashoSystem.isLogEnabled();
          body = emptyBody;
        }

        int reqid = SakashoSystem.nextRequestId();
        String actualApiPath = apiPath + (apiPath.contains("?") ? "&" : "?") + "_reqid=" + reqid;
        SakashoSystem.isLogEnabled();
        new StringBuilder("HttpMethod.name(httpMethod): ").append(HttpMethod.getMethodName(httpMethod));
        SakashoSystem.isLogEnabled();
        new StringBuilder("actualApiPath: ").append(actualApiPath);
        SakashoSystem.isLogEnabled();
        new StringBuilder("requestBody.getContent() asString: ")
            .append(StringUtil.bytesToString(body.getBody()));

        String offlineRequestSignature = signRequest(HttpMethod.getMethodName(httpMethod),
            apiPath, body.getRawBody());
        if (useCache) {
          CachedResponse response = ResponseCache.instance.findCache(cacheName,
              offlineRequestSignature);
          if (response != null) {
            SakashoSystem.isLogEnabled();
            HttpHeaderPair[] originalHeaders = response.headers;
            List<HttpHeaderPair> headerList = new ArrayList<HttpHeaderPair>();
            for (HttpHeaderPair header : originalHeaders) {
              headerList.add(header);
            }
            headerList.add(new HttpHeaderPair("X-Sakasho-Cached-Response", "true"));
            sakashoCallback.onResponse(response.responseCode,
                headerList.toArray(new HttpHeaderPair[0]), response.body);
            return;
          }
          // continue and make network call
        }

        String requestSignature = signRequest(HttpMethod.getMethodName(httpMethod),
            actualApiPath, body.getRawBody());
        SakashoSystem.isLogEnabled();
        new StringBuilder("X-Sakasho-Request-Signature: ").append(requestSignature);
        headers.put("X-Sakasho-Request-Signature", requestSignature);
        String idfa = SakashoSystem.getIdfa();
        headers.put("X-Sakasho-IDFA", idfa);
        String idfv = SakashoSystem.getIdfv();
        headers.put("X-Sakasho-IDFV", idfv);
        String xidfa = SakashoSystem.getXidfa();
        headers.put("X-Sakasho-XIDFA", xidfa);
        String ssaid = SakashoSystem.getSsaid();
        headers.put("X-Sakasho-SSAID", ssaid);

        final String url = baseUrl + actualApiPath;

        HttpResponseCallback netCallback;
        netCallback = new SignedResponseCallback(sakashoCallback, reqid, requestSignature);
        if (useCache) {
          netCallback = new CachingResponseCallback(cacheName, offlineRequestSignature,
              netCallback);
        }

        SakashoSystem.isLogEnabled();
        new StringBuilder("   url: ").append(url);
        SakashoSystem.isLogEnabled();
        new StringBuilder("method: ").append(HttpMethod.getMethodName(httpMethod));

        // only https URLs are sent
        if (url.charAt(4) != 's') {
          SakashoSystem.isLogEnabled();
          return;
        }

        switch (httpMethod) {
          case 0: { // GET
            httpClient.get(url, headers, netCallback);
            break;
          }
          case 1: { // POST
            httpClient.post(url, headers, body, netCallback);
            break;
          }
          case 2: { // PUT
            httpClient.put(url, headers, body, netCallback);
            break;
          }
          case 3: { // DELETE
            httpClient.delete(url, headers, netCallback);
            break;
          }
          case 4: { // PATCH
            // MEMO: Expressly state do this method is override (request method is POST).
            headers.put("X-HTTP-Method-Override", HttpMethod.getMethodName(4));
            httpClient.post(url, headers, body, netCallback);
            break;
          }
          default: {
            throw new RuntimeException("Unsupported http method: " + httpMethod);
          }
        }
      }
    });
  }

  /**
   * Affects any request whose Runnable runs after this call, because send reads playerId at run
   * time.
   */
  public static void setPlayerId(int newPlayerId) {
    SakashoSystem.isLogEnabled();
    new StringBuilder("updatePlayerId(").append(newPlayerId).append(")");
    playerId = newPlayerId;
  }

  public static int getPlayerId() {
    return playerId;
  }

  /**
   * Like clearSession and getClientState, this needs a successful initialize; before that,
   * httpClient is null and the call throws NullPointerException.
   */
  public static String getSessionToken() {
    return httpClient.getSessionId();
  }

  public static void clearSession() {
    httpClient.clearSession();
  }

  public static Object getClientState() {
    return httpClient.getCookieStore();
  }
}
