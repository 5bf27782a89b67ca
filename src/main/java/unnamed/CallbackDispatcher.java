/*
 * Passes transport results on to the public SakashoSystem success and error callbacks by wrapping
 * each one in a Runnable handed to core SakashoSystem.post. Errors are first looked up among known
 * ErrorCodes, and a match replaces the raw status, message and body.
 */
package unnamed;

import jp.obtarel.sakasho.api.SakashoError;
import jp.obtarel.sakasho.api.SakashoSystem;

/**
 * Forwards transport results to the public success and error callbacks, posting them through
 * post.
 */
public class CallbackDispatcher implements ResponseCallback {

    private static final String TAG = CallbackDispatcher.class.getSimpleName();

    private final SakashoSystem.OnSuccess successCallback;

    private final SakashoSystem.OnError errorCallback;

    private final int callId;

    public CallbackDispatcher(SakashoSystem.OnSuccess successCallback, SakashoSystem.OnError errorCallback, int callId) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.callId = callId;
    }

    @Override
    public final void onResponse(final int statusCode, final HttpHeaderPair[] headers, final byte[] body) {
        jp.obtarel.sakasho.core.SakashoSystem.post(new Runnable() {
            @Override
            public void run() {
                // Only the body text reaches the success callback; the status code and headers are
                // dropped.
                String bodyString = StringUtil.bytesToString(body);
                successCallback.onSuccess(bodyString);
            }
        }, true);
    }

    @Override
    public final void onError(final int statusCode, final String message, final byte[] body) {
        jp.obtarel.sakasho.core.SakashoSystem.post(new Runnable() {
            @Override
            public void run() {
                int errorCode = statusCode;
                String errorMessage = message;
                byte[] errorBody = body;

                // findError returns null when the combined message and body match no known error,
                // and the raw values then stay in place.
                ErrorCodes error = ErrorMessageBuilder.findError(ErrorMessageBuilder.build(message, body));
                if (error != null) {
                    errorCode = error.code;
                    errorMessage = error.message;
                    // A matched error drops the server body.
                    errorBody = StringUtil.EMPTY_BYTES;
                }

                // This error code is not passed on to the error callback
                if (errorCode == ErrorCodes.SILENT_ERROR.code) {
                    // The check uses the code after mapping, so an unmatched raw status equal to
                    // SILENT_ERROR.code is also suppressed, and the caller gets no callback at
                    // all.
                    jp.obtarel.sakasho.core.SakashoSystem.isLogEnabled();
                } else {
                    errorCallback.onError(SakashoError.build(errorCode, errorMessage, errorBody));
                }
            }
        }, true);
    }

    @Override
    public final int getCallId() {
        return callId;
    }

}
