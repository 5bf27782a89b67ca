package unnamed;

/**
 * The callback of one API call: the plain result or an error, and the id of the call it belongs
 * to. Every wrapper passes the call id of the callback it wraps.
 */
public interface ResponseCallback {

    void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] body);

    /**
     * errorCode is the SDK's error-code string, or null when the body carries the server's.
     */
    void onError(int statusCode, String errorCode, byte[] body);

    /**
     * Lets each result be matched to the call that started it.
     */
    int getCallId();

}
