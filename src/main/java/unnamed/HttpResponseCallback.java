/*
 * Receives one request's outcome; on failure, any of the headers, body and throwable may be null.
 */
package unnamed;

public interface HttpResponseCallback {
    
    public abstract void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, HttpHeaderPair[] headers, byte[] errorResponse, Throwable e);

}
