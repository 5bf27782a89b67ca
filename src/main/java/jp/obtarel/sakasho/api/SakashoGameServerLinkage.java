/*
 * Fetches a linkage player token by forwarding to GameServerLinkage.getPlayerToken with a
 * CallbackDispatcher, returning a SakashoAPICallContext built from the same call ID.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.GameServerLinkage;

public class SakashoGameServerLinkage {
    private SakashoGameServerLinkage() {
    }

    public static SakashoAPICallContext getLinkagePlayerToken(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        GameServerLinkage.getPlayerToken(new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }
}
