package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * The linkage of the player with an Apple ID, as the Google linkage: its status and the unlink.
 */
public final class AppleApi {

    private AppleApi() {
    }

    public static void getAppleLinkageStatus(ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/apple_linkage";
        // GET (code 0) of the status.
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }

    public static void unlinkApple(ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/apple_linkage";
        // DELETE (code 3) on the same path unlinks.
        request.httpMethod = 3;
        request.send(new CookedResponseDelegate(callback));
    }

}
