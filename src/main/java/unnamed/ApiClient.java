package unnamed;

import jp.obtarel.sakasho.core.ad.network.HttpClient;

/**
 * The client of the analytics API, without OAuth.
 */
public class ApiClient extends HttpClient {

    /**
     * The outcome of a request: success, a failure to get an answer, or an error the API answered.
     */
    public interface ApiCallback {
        void onSuccess();

        void onFailure(Throwable error);

        void onError(ApiError error);
    }

}
