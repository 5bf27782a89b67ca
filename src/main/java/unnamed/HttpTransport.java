/*
 * Abstracts the HTTP client. Its verbs report asynchronously to an HttpResponseCallback, and
 * session state lives in a cookie store that DefaultHttpTransport expects initCookieStore to
 * create first.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public interface HttpTransport {

    void initCookieStore(Context context);

    void addHeader(String name, String value);
    
    void get(String url, Map<String, String> httpHeaders, HttpResponseCallback handler);

    void post(String url, Map<String, String> httpHeaders, HttpBody httpBody, HttpResponseCallback handler);

    void put(String url, Map<String, String> httpHeaders, HttpBody httpBody, HttpResponseCallback handler);

    void delete(String url, Map<String, String> httpHeaders, HttpResponseCallback handler);

    String getSessionId();

    void clearSession();

    Object getCookieStore();

    void setUserAgent(String userAgent);

}
