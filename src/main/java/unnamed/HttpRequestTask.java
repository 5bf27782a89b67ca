/*
 * Runs one HttpURLConnection request as an AsyncTask. doInBackground sends the body and buffers
 * the whole response, and onPostExecute turns what was stored into at most one
 * HttpResponseCallback call. The two phases share state through responseBody and exception: the
 * background step fills them and the main-thread step reads them.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.obtarel.sakasho.core.SakashoSystem;

public class HttpRequestTask extends AsyncTask<Void, Integer, Void> {

    private static final String TAG = HttpRequestTask.class.getSimpleName();

    private HttpRequestData requestData;

    private HttpURLConnection connection;

    private byte[] responseBody;

    private Throwable exception;

    public HttpRequestTask(HttpURLConnection connection, HttpRequestData requestData) {
        if ((null == connection) || (null == requestData)) {
            SakashoSystem.isLogEnabled();
            return;
        }

        this.connection = connection;
        this.requestData = requestData;
    }

    @Override
    protected Void doInBackground(Void... none) {
        return performRequest();
    }

    private Void performRequest() {
        SakashoSystem.isLogEnabled();
        new StringBuilder("httpEntity ").append(requestData.body);
        exception = null;

        try {
            byte[] content = requestData.body;

            if (null != content) {
                SakashoSystem.isLogEnabled();
                new StringBuilder("content ").append(new String(content, "UTF-8"));
            }

            // Output is written only when the connection was set up for output and the body has
            // bytes; a null or zero-length body sends nothing.
            boolean isPost = connection.getDoOutput();
            boolean notEmpty = ((null != content) && (0 != content.length));

            if (isPost && notEmpty) {
                OutputStream os = connection.getOutputStream();
                os.write(content);
                os.flush();
                os.close();
            }

            // getInputStream throws for HTTP error statuses of 400 and above, which moves control
            // to the catch block.
            InputStream is = connection.getInputStream();

            responseBody = readFully(is);

        } catch (Throwable fail) {
            SakashoSystem.isLogEnabled();

            HttpURLConnection conn = connection;
            // Any Throwable is recorded here, not only IOException.
            exception = fail;

            try {
                // The error stream may still carry a server body. If it does, onPostExecute treats
                // the request as having a response and goes by the status code instead of the
                // exception.
                responseBody = readFully(conn.getErrorStream());
                SakashoSystem.isLogEnabled();
                new StringBuilder("ResponseCode ").append(conn.getResponseCode());

            } catch (IOException e) {
                SakashoSystem.isLogEnabled();
            }

        } finally {
            SakashoSystem.isLogEnabled();
            connection.disconnect();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        HttpResponseCallback handler = requestData.handler;

        SakashoSystem.isLogEnabled();
        new StringBuilder("onPostExecute result=").append(result)
        .append(", handler=").append(handler)
        .append(", exception=").append(exception)
        .append(", response=").append(responseBody);

        if (null != handler) {
            if (null != responseBody) {
                try {
                    int status = connection.getResponseCode();
                    HttpHeaderPair[] headers = toResponseHeaders(connection.getHeaderFields());
                    // Codes below 300 count as success: 204 goes to onResponse, while 304 or 500
                    // go to onFailure with a null throwable.
                    if (300 > status) {
                        handler.onResponse(status, headers, responseBody);
                    } else {
                        handler.onFailure(status, headers, responseBody, null);
                    }
                } catch (Exception e) {
                    SakashoSystem.isLogEnabled();
                }

            } else {
                // The status stays 0 when the connection cannot report one.
                int status = 0;
                try {
                    status = connection.getResponseCode();
                } catch (IOException e) {
                    SakashoSystem.isLogEnabled();
                }
                // This branch passes the request's own headers and a null body, together with the
                // recorded exception.
                handler.onFailure(status, requestData.requestHeaders, null, exception);
            }
        }
    }

    private static HttpHeaderPair[] toResponseHeaders(Map<String, List<String>> headers) {
        List<HttpHeaderPair> list = new ArrayList<HttpHeaderPair>();
        Set<Map.Entry<String, List<String>>> pairs = headers.entrySet();
        // Each value of a multi-valued header becomes its own pair, so two Set-Cookie values give
        // two pairs. The status line arrives under a null key and becomes a pair with a null name.
        for (Map.Entry<String, List<String>> pair : pairs) {
            String name = pair.getKey();
            List<String> values = pair.getValue();
            for (String v : values) {
                list.add(new HttpHeaderPair(name, v));
            }
        }
        return list.toArray(new HttpHeaderPair[0]);
    }

    private static byte[] readFully(InputStream is) throws IOException {
        SakashoSystem.isLogEnabled();
        // A null stream, such as a missing error stream, gives null rather than an empty array,
        // and onPostExecute reads that as no response.
        if (null == is) {
            SakashoSystem.isLogEnabled();
            return null;
        }
        BufferedInputStream in = new BufferedInputStream(is);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int r = 0;
        while ((r = is.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, r);
        }
        in.close();
        return out.toByteArray();
    }

}
