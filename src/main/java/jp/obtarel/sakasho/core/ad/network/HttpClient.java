/*
 * Sends requests against a base URL through one shared Apache client. The URL and User-Agent
 * header are fixed on the calling thread. Execution then happens on a new thread from
 * SakashoSystem.runAsync, and the handler's callbacks run on the main thread. The body is read
 * before the status is checked, so a failure still carries the server's body.
 */
package jp.obtarel.sakasho.core.ad.network;

import android.content.Context;

import java.io.IOException;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends HttpRequests to a base URL with Apache HttpClient on a thread of their own, and hands each
 * answer to its handler on the main thread: onSuccess, or onFailure (an HttpResponseException for
 * a status of 300 and above), then onFinish.
 */
public class HttpClient {

    public Context context;
    /**
     * One client is shared by every request, so the cookie store set on it applies to all of them.
     */
    private final DefaultHttpClient client = new DefaultHttpClient();
    private String baseURL;
    private String userAgent;

    public HttpClient() {
        // The platform's SSL socket factory, through the interface that the legacy org.apache.http
        // of Android and HttpClient 4.x both have.
        client.getConnectionManager().getSchemeRegistry()
                .register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setCookieStore(CookieStore cookieStore) {
        client.setCookieStore(cookieStore);
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    void addHeaders(HttpUriRequest request) {
        request.setHeader("User-Agent", userAgent);
    }

    public void sendRequest(HttpRequest request, final AsyncHttpResponseHandler responseHandler) {
        // The URL is built from baseURL at call time, so a later setBaseURL doesn't affect a
        // request already sent.
        final HttpUriRequest uriRequest = request.getUriRequest(baseURL);
        addHeaders(uriRequest);
        SakashoSystem.runAsync(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                String body = null;
                try {
                    HttpResponse response = client.execute(uriRequest);
                    // A response without an entity gives a null body; otherwise the body is
                    // decoded as UTF-8.
                    body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
                    int status = response.getStatusLine().getStatusCode();
                    // For example, a 404 becomes HttpResponseException(404, reason) with the error
                    // page as content; 2xx statuses succeed.
                    if (status >= 300) {
                        error = new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
                    }
                } catch (IOException e) {
                    // Only IOExceptions are turned into failures; content is null if the exception
                    // came before the body was read.
                    error = e;
                }
                final Throwable failure = error;
                final String content = body;
                // Both outcomes end in onFinish, called on the main thread after onSuccess or
                // onFailure.
                SakashoSystem.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            responseHandler.onSuccess(content);
                        } else {
                            responseHandler.onFailure(failure, content);
                        }
                        responseHandler.onFinish();
                    }
                });
            }
        });
    }

}
