package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Wraps the callback of every request sent through send: the request carries the active game id,
 * and the result of a call that the game cancelled is turned into the silent error.
 */
public final class SakashoCallback implements ResponseCallback {

    private final ResponseCallback callback;

    /**
     * The active game id is read once, when this wrapper is built, and stamped on the request
     * before it is sent.
     */
    public SakashoCallback(ResponseCallback callback, SakashoRequest request, int playerId) {
        this.callback = callback;
        request.setActiveGameId(SakashoSystem.getActiveGameId());
    }

    @Override
    public void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] body) {
        // A cancelled call still reaches the wrapped callback, but only through onError as the
        // silent error, never through onResponse.
        if (SakashoSystem.isCanceled(getCallId())) {
            silence();
        } else {
            callback.onResponse(statusCode, headers, body);
        }
    }

    @Override
    public void onError(int statusCode, String errorCode, byte[] body) {
        if (SakashoSystem.isCanceled(getCallId())) {
            silence();
        } else {
            callback.onError(statusCode, errorCode, body);
        }
    }

    /**
     * Always passes an empty body, never null, so the wrapped callback can read it without a null
     * check.
     */
    private void silence() {
        callback.onError(ErrorCodes.SILENT_ERROR.code, ErrorCodes.SILENT_ERROR.errorCode, StringUtil.EMPTY_BYTES);
    }

    @Override
    public int getCallId() {
        return callback.getCallId();
    }

}
