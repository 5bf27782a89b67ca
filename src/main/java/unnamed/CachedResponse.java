package unnamed;

/**
 * A response as it came from the server, kept by the response cache.
 */
public final class CachedResponse {
    public final int responseCode;
    public final HttpHeaderPair[] headers;
    public final byte[] body;

    public CachedResponse(int responseCode, HttpHeaderPair[] headers, byte[] body) {
        this.responseCode = responseCode;
        // Null headers become an empty array, so readers never see null. The body may still be
        // null.
        this.headers = headers != null ? headers : new HttpHeaderPair[0];
        this.body = body;
    }
}
