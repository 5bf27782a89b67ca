/*
 * Sits between the HTTP transport and a ResponseCallback. A response is passed on with two extra
 * headers holding the request's reqid and signature. A failure is passed on as an error whose code
 * depends on the status and the throwable.
 */
package unnamed;

import java.net.SocketTimeoutException;

/**
 * Adds the request's reqid and signature to the response headers, where the response check reads
 * them, and turns transport failures into error codes.
 */
public final class SignedResponseCallback implements HttpResponseCallback {

    private final ResponseCallback callback;
    private final int reqid;
    private final String requestSignature;

    public SignedResponseCallback(ResponseCallback callback, int reqid, String requestSignature) {
        this.callback = callback;
        this.reqid = reqid;
        this.requestSignature = requestSignature;
    }

    @Override
    public void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] body) {
        // A null header array counts as empty, so the result then holds just the two added
        // headers; with three headers, the added ones land at indexes 3 and 4.
        int count = headers != null ? headers.length : 0;
        HttpHeaderPair[] all = new HttpHeaderPair[count + 2];
        if (count > 0) {
            System.arraycopy(headers, 0, all, 0, count);
        }
        all[count] = new HttpHeaderPair("X-Sakasho-Request-Reqid", String.valueOf(reqid));
        all[count + 1] = new HttpHeaderPair("X-Sakasho-Request-Signature", requestSignature);
        callback.onResponse(statusCode, all, body);
    }

    @Override
    public void onFailure(int statusCode, HttpHeaderPair[] headers, byte[] body, Throwable e) {
        // A non-zero status, or no throwable, leaves the code null; that is the case where the
        // body carries the server's error.
        String errorCode = null;
        if (statusCode == 0 && e != null) {
            errorCode = e instanceof SocketTimeoutException
                    ? ErrorCodes.REQUEST_TIMEOUT.errorCode : ErrorCodes.NETWORK_ERROR.errorCode;
        }
        callback.onError(statusCode, errorCode, body);
    }

}
