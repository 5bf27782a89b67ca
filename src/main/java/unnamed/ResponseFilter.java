/*
 * A ResponseCallback base that routes the plain result and the error to two abstract handlers. A
 * subclass sees every result first and decides what reaches the wrapped callback. The call id
 * always comes from the wrapped callback.
 */
package unnamed;

/**
 * A callback that handles the result before it reaches the callback it wraps.
 */
public abstract class ResponseFilter implements ResponseCallback {

    protected final ResponseCallback callback;

    public ResponseFilter(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] body) {
        handleResponse(statusCode, headers, body);
    }

    @Override
    public void onError(int statusCode, String errorCode, byte[] body) {
        handleErrorResponse(statusCode, errorCode, body);
    }

    /**
     * Forwarded so the filter counts as the same call as the callback it wraps.
     */
    @Override
    public int getCallId() {
        return callback.getCallId();
    }

    public abstract void handleResponse(int statusCode, HttpHeaderPair[] headers, byte[] body);

    public abstract void handleErrorResponse(int statusCode, String errorCode, byte[] body);

}
