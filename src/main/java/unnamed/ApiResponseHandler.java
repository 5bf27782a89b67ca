/*
 * Passes the outcome of an asynchronous HTTP request to an ApiCallback. A success calls onSuccess
 * and drops the body; a failure calls onFailure with the error alone and drops the content.
 */
package unnamed;

import jp.obtarel.sakasho.core.ad.network.AsyncHttpResponseHandler;

/**
 * Hands the outcome of an ApiClient request to its ApiCallback.
 */
public class ApiResponseHandler extends AsyncHttpResponseHandler {

    private final ApiClient.ApiCallback callback;

    /**
     * The client argument is not kept; only the callback is stored.
     */
    public ApiResponseHandler(ApiClient client, ApiClient.ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String content) {
        callback.onSuccess();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        callback.onFailure(error);
    }

}
