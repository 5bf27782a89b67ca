/*
 * Runs HTTP calls over HttpURLConnection. Each verb method merges the default and per-call
 * headers, opens and configures a connection, and attaches the cookies held for the URL. It then
 * hands the connection to an HttpRequestTask, whose result first passes through keepCookies.
 * Cookies sit in one in-memory CookieManager shared by every request; getSessionId reads it, and
 * clearSession and initCookieStore reset it. Setup errors never reach a task; they go straight to
 * the handler's onFailure.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * HttpTransport over HttpURLConnection; each request runs as an HttpRequestTask. Cookies live in
 * memory: every initialize clears the session anyway.
 */
public final class UrlConnectionTransport implements HttpTransport {

    /**
     * Set only on HTTPS connections; plain HTTP URLs do not use it.
     */
    private final SSLSocketFactory socketFactory;
    /**
     * Headers added to every request, in insertion order; User-Agent is kept here too.
     */
    private final Map<String, String> defaultHeaders = new LinkedHashMap<String, String>();
    /**
     * A null store makes CookieManager use its built-in in-memory store, and ACCEPT_ALL keeps
     * cookies from any host.
     */
    private CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public UrlConnectionTransport(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    @Override
    public void initCookieStore(Context context) {
        // Replacing the manager drops every cookie, the session cookie included. A store fetched
        // earlier from getCookieStore stays the old one.
        cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    }

    @Override
    public void addHeader(String name, String value) {
        defaultHeaders.put(name, value);
    }

    @Override
    public void setUserAgent(String userAgent) {
        defaultHeaders.put("User-Agent", userAgent);
    }

    @Override
    public void get(String url, Map<String, String> httpHeaders, HttpResponseCallback handler) {
        send("GET", url, httpHeaders, null, handler);
    }

    @Override
    public void post(String url, Map<String, String> httpHeaders, HttpBody httpBody, HttpResponseCallback handler) {
        send("POST", url, httpHeaders, httpBody, handler);
    }

    @Override
    public void put(String url, Map<String, String> httpHeaders, HttpBody httpBody, HttpResponseCallback handler) {
        send("PUT", url, httpHeaders, httpBody, handler);
    }

    @Override
    public void delete(String url, Map<String, String> httpHeaders, HttpResponseCallback handler) {
        send("DELETE", url, httpHeaders, null, handler);
    }

    private void send(String method, final String url, Map<String, String> httpHeaders, HttpBody httpBody,
            final HttpResponseCallback handler) {
        List<HttpHeaderPair> headers = new ArrayList<HttpHeaderPair>();
        Map<String, String> all = new LinkedHashMap<String, String>(defaultHeaders);
        // Per-call headers are put after the defaults, so a per-call value replaces a default of
        // the same name.
        all.putAll(httpHeaders);
        for (Map.Entry<String, String> pair : all.entrySet()) {
            headers.add(new HttpHeaderPair(pair.getKey(), pair.getValue()));
        }
        byte[] body = null;
        if (httpBody != null) {
            body = httpBody.getBody();
            // Content-Type is added last, so it is set after any same-named header from the maps
            // and replaces it.
            headers.add(new HttpHeaderPair("Content-Type", httpBody.getContentType()));
        }
        HttpHeaderPair[] requestHeaders = headers.toArray(new HttpHeaderPair[0]);
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            connection.setRequestMethod(method);
            connection.setDoOutput(httpBody != null);
            for (HttpHeaderPair header : requestHeaders) {
                connection.setRequestProperty(header.name, header.value);
            }
            // CookieManager.get gives the Cookie header values that match the URL. They are added
            // rather than set, so several values all stay.
            for (Map.Entry<String, List<String>> cookie : cookies.get(URI.create(url),
                    Collections.<String, List<String>>emptyMap()).entrySet()) {
                for (String value : cookie.getValue()) {
                    connection.addRequestProperty(cookie.getKey(), value);
                }
            }
        } catch (IOException e) {
            SakashoSystem.isLogEnabled();
            // A bad URL or request method fails here with status 0 and the throwable, which is the
            // case SignedResponseCallback turns into an error code. No task runs.
            handler.onFailure(0, requestHeaders, null, e);
            return;
        }
        new HttpRequestTask(connection, new HttpRequestData(body, requestHeaders, new HttpResponseCallback() {
            @Override
            public void onResponse(int statusCode, HttpHeaderPair[] responseHeaders, byte[] responseBody) {
                // Cookies are kept on failure as well as on success, so a session cookie set on an
                // error response still takes effect.
                keepCookies(url, responseHeaders);
                handler.onResponse(statusCode, responseHeaders, responseBody);
            }

            @Override
            public void onFailure(int statusCode, HttpHeaderPair[] responseHeaders, byte[] responseBody, Throwable e) {
                keepCookies(url, responseHeaders);
                handler.onFailure(statusCode, responseHeaders, responseBody, e);
            }
        })).execute();
    }

    /**
     * Collects every Set-Cookie header, comparing the name without case, and lets CookieManager
     * parse and store them for the URL. A storage error is dropped.
     */
    private void keepCookies(String url, HttpHeaderPair[] responseHeaders) {
        if (responseHeaders == null) {
            return;
        }
        List<String> setCookies = new ArrayList<String>();
        for (HttpHeaderPair header : responseHeaders) {
            if ("Set-Cookie".equalsIgnoreCase(header.name)) {
                setCookies.add(header.value);
            }
        }
        try {
            cookies.put(URI.create(url), Collections.singletonMap("Set-Cookie", setCookies));
        } catch (IOException e) {
            SakashoSystem.isLogEnabled();
        }
    }

    @Override
    public String getSessionId() {
        // Returns the first player_session_id cookie in the store, whatever its domain,
        // URL-decoded; for example, a%3Db gives a=b. Returns null when there is no such cookie.
        for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
            if ("player_session_id".equals(cookie.getName())) {
                try {
                    return URLDecoder.decode(cookie.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("Can't happen!", e);
                }
            }
        }
        return null;
    }

    @Override
    public void clearSession() {
        // Walks a copy of the cookie list while removing from the store, then resets the login
        // session id to empty and the request player id to 0.
        for (HttpCookie cookie : new ArrayList<HttpCookie>(cookies.getCookieStore().getCookies())) {
            if ("player_session_id".equals(cookie.getName())) {
                cookies.getCookieStore().remove(null, cookie);
            }
        }
        SakashoLogin.updateSessionId("");
        SakashoRequest.setPlayerId(0);
    }

    @Override
    public Object getCookieStore() {
        return cookies.getCookieStore();
    }

}
