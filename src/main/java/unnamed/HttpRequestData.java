package unnamed;

/**
 * What HttpRequestTask needs beside the connection: the body to write, the request headers and the
 * callback for the result.
 */
public final class HttpRequestData {
    public final byte[] body;
    public final HttpHeaderPair[] requestHeaders;
    public final HttpResponseCallback handler;

    /**
     * The arrays are kept as given, not copied, so later changes to them show through.
     */
    public HttpRequestData(byte[] body, HttpHeaderPair[] requestHeaders, HttpResponseCallback handler) {
        this.body = body;
        this.requestHeaders = requestHeaders;
        this.handler = handler;
    }
}
