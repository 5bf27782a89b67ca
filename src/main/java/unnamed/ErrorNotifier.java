package unnamed;

/**
 * Reports errors that the SDK finds itself to a callback. A flow that was dropped has no callback
 * left: then there is nobody to report to.
 */
public final class ErrorNotifier {

    private ErrorNotifier() {
    }

    /**
     * A known error, with an optional detail.
     */
    public static void notifyError(ResponseCallback callback, ErrorCodes error, String detail) {
        // A null callback means the flow was dropped, so there is nobody to tell.
        if (callback == null) {
            return;
        }
        callback.onError(error.code, error.errorCode,
                StringUtil.stringToBytes(ErrorMessageBuilder.build(error.errorCode, detail)));
    }

    /**
     * A general error with a message; it reaches the game as the default error with that message.
     */
    public static void notifyError(ResponseCallback callback, String message) {
        if (callback == null) {
            return;
        }
        // Code 0 with a null error code. JSONObject.put drops the null, so the body holds only
        // error_detail.
        callback.onError(0, null, StringUtil.stringToBytes(ErrorMessageBuilder.build(null, message)));
    }

}
