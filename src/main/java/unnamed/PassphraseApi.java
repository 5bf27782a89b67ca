package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Class for passphrase api communication.
 */
public class PassphraseApi {
    private static final String TAG = PassphraseApi.class.getSimpleName();

    private PassphraseApi() {
    }

    /**
     * Requests a passphrase from the server.
     */
    public static void requestPassphrase(ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v2/passphrase";
        request.httpMethod = 1;

        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * Reports a passphrase error to the given callback.
     */
    public static void reportPassphraseError(ResponseCallback callback) {
        // No request is made; the passphrase error code goes straight to the callback.
        ErrorNotifier.notifyError(callback, ErrorCodes.PASSPHRASE_ERROR, null);
    }
}
