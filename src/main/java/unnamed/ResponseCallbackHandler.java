/*
 * Adapts loopj AsyncHttpResponseHandler callbacks to an HttpResponseCallback. Status, body and
 * throwable pass straight through, and the headers are converted one-to-one into HttpHeaderPair
 * objects.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public final class ResponseCallbackHandler extends AsyncHttpResponseHandler {
    
    private HttpResponseCallback handler;

    public ResponseCallbackHandler(HttpResponseCallback handler) {
        // The handler must be non-null, because both callbacks call it without a check.
        this.handler = handler;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] body) {
        handler.onResponse(statusCode, toResponseHeaders(headers), body);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        handler.onFailure(statusCode, toResponseHeaders(headers), body, error);
    }

    private static HttpHeaderPair[] toResponseHeaders(Header[] headers) {
        // Null headers stay null rather than becoming an empty array; three headers give three
        // pairs in the same order.
        if (null != headers) {
            HttpHeaderPair[] pairs = new HttpHeaderPair[headers.length];
            for (int i = 0; i < pairs.length; i++) {
                pairs[i] = new HttpHeaderPair(headers[i].getName(), headers[i].getValue());
            }
            return pairs;
        } else {
            return null;
        }
    }

}
