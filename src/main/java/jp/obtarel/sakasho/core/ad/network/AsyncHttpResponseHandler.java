package jp.obtarel.sakasho.core.ad.network;

/**
 * The answer of one HttpClient request: onSuccess with the body, or onFailure, then onFinish.
 */
public class AsyncHttpResponseHandler {

    /**
     * Empty defaults, so subclasses override only the callbacks they use.
     */
    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    public void onFinish() {
    }

}
