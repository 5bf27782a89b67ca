/*
 * Implements HttpTransport over a loopj AsyncHttpClient. Each verb turns the header map into
 * Header objects and wraps the caller's HttpResponseCallback in a ResponseCallbackHandler before
 * calling the client. Session handling works through one static cookie store that initCookieStore
 * creates and attaches to the client. getSessionId, clearSession and getCookieStore all read that
 * store, so initCookieStore must run first. Clearing a session also resets the login session id
 * and player id held by SakashoLogin and SakashoRequest.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;

public class DefaultHttpTransport implements HttpTransport {

    private static final String TAG = DefaultHttpTransport.class.getSimpleName();

    /**
     * Static, so every instance shares the store most recently created by initCookieStore.
     */
    private static CookieStore cookieStore;

    private AsyncHttpClient client;

    public DefaultHttpTransport(AsyncHttpClient client) {
        this.client = client;
    }

    private static Header[] toHeaders(Map<String, String> httpHeaders) {
        Header[] headers = null;
        // An empty map yields null, not an empty array, and a null map throws.
        if (0 < httpHeaders.size()) {
            List<Header> list = new ArrayList<Header>();
            for (Map.Entry<String, String> pair : httpHeaders.entrySet()) {
                list.add(new BasicHeader(pair.getKey(), pair.getValue()));
            }
            headers = list.toArray(new Header[0]);
        }
        return headers;
    }

    @Override
    public final void initCookieStore(Context context) {
        cookieStore = new PersistentCookieStore(context);
        client.setCookieStore(cookieStore);
    }

    @Override
    public final void addHeader(String name, String value) {
        client.addHeader(name, value);
    }
    
    @Override
    public final void get(String url, Map<String, String> httpHeaders, HttpResponseCallback handler) {
        client.get(null, url, toHeaders(httpHeaders), null, new ResponseCallbackHandler(handler));
    }

    @Override
    public final void post(String url, Map<String, String> httpHeaders, HttpBody httpBody, HttpResponseCallback handler) {
        // The body's bytes travel as a ByteArrayEntity tagged with the body's own content type; an
        // EmptyHttpBody sends zero bytes as application/octet-stream.
        client.post(null, url, toHeaders(httpHeaders), new ByteArrayEntity(httpBody.getBody()), httpBody.getContentType(), new ResponseCallbackHandler(handler));
    }

    @Override
    public final void put(String url, Map<String, String> httpHeaders, HttpBody httpBody, HttpResponseCallback handler) {
        client.put(null, url, toHeaders(httpHeaders), new ByteArrayEntity(httpBody.getBody()), httpBody.getContentType(), new ResponseCallbackHandler(handler));
    }

    @Override
    public final void delete(String url, Map<String, String> httpHeaders, HttpResponseCallback handler) {
        client.delete(null, url, toHeaders(httpHeaders), new ResponseCallbackHandler(handler));
    }

    @Override
    public final String getSessionId() {
        // Only the first cookie named player_session_id is used; with no such cookie the result is
        // null.
        for (Cookie stored : cookieStore.getCookies()) {
            if ("player_session_id".equals(stored.getName())) {
                try {
                    // The stored value is URL-decoded, so "a%2Bb" comes back as "a+b".
                    return URLDecoder.decode(stored.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch does not
                    // run in practice.
                    throw new RuntimeException("Can't happen!", e);
                }
            }
        }
        return null;
    }

    @Override
    public final void clearSession() {
        for (Cookie stored : cookieStore.getCookies()) {
            if ("player_session_id".equals(stored.getName())) {
                SakashoSystem.isLogEnabled();
                // Overwrite the session cookie with an already expired one
                BasicClientCookie cookie = new BasicClientCookie("player_session_id", "");
                // Copying the domain and path makes the blank cookie stand in for the stored one,
                // and an expiry at epoch zero puts it in the past.
                cookie.setDomain(stored.getDomain());
                cookie.setPath(stored.getPath());
                cookie.setExpiryDate(new Date(0L));
                cookieStore.addCookie(cookie);
                break;
            }
        }
        // These resets run even when no session cookie was found.
        SakashoLogin.updateSessionId("");
        SakashoRequest.setPlayerId(0);
    }

    @Override
    public final Object getCookieStore() {
        return cookieStore;
    }

    @Override
    public final void setUserAgent(String userAgent) {
        client.setUserAgent(userAgent);
    }

}
