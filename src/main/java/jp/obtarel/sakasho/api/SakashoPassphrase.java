/*
 * Static facade over PassphraseApi with two requests that take only callbacks. Each draws a call
 * id from the core SakashoSystem and returns a context carrying it. The same id goes to the
 * dispatcher.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.PassphraseApi;

public class SakashoPassphrase {
    private SakashoPassphrase() {
    }

    public static SakashoAPICallContext getPassphrase(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // This forwards to requestPassphrase with nothing but the dispatcher.
        PassphraseApi.requestPassphrase(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext getIndefinitePassphrase(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // getIndefinitePassphrase forwards to PassphraseApi.reportPassphraseError, not
        // requestPassphrase; the id, context and dispatcher are built the same way.
        PassphraseApi.reportPassphraseError(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

}
