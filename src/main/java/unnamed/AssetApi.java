/*
 * Builds request paths under /v2/assets and sends each one as a SakashoRequest. The reply goes to
 * the caller's callback through a CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class AssetApi {
    public static void getAsset(final String key, final ResponseCallback callback) {
        try {
            // A key that fails validation is reported as INVALID_ARGUMENT, and no request is sent.
            ParamValidator.validateString(key);

        } catch (final IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // The key is URL-encoded before it is appended as the last path segment.
        final String p = "/v2/assets"
                + "/" + EncodingUtils.urlEncode(key);

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = p;
        r.send(new CookedResponseDelegate(callback));
    }

    public static void getAssetBaseUrl(final ResponseCallback callback) {
        // The path is fixed, so this call takes no arguments to check.
        final String p = "/v2/assets"
                + "/url"
                + "/base";

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = p;
        r.send(new CookedResponseDelegate(callback));
    }
}
