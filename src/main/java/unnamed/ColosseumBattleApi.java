/*
 * Sends a battle record with its formation and replay text as a JSON body, and looks up battles by
 * numbers placed in the path. The post validates both strings first and reports INVALID_PARAMETER
 * to the callback without sending on failure; a JSON build error is reported with a text message
 * instead.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ColosseumBattleApi
{
    public static void postColosseumBattle(int version, String formationData, String replayData, ResponseCallback callback)
    {
        try {
            ParamValidator.validateString(formationData);
            ParamValidator.validateString(replayData);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final StringBuilder builder = new StringBuilder();
        builder.append("/v1/yami/colosseum_battle");
        final JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            json.put("formation_data", formationData);
            json.put("replayData", replayData);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 1;
        // The path has no query, so all battle data travels in this JSON body.
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(callback));
    }
    
    public static void searchColosseumBattle(int version, int win1, int lose1, int band, ResponseCallback callback)
    {
        // Each int becomes its own path segment in fixed order, e.g. version 3, win1 2, lose1 0,
        // band 5 gives /v1/yami/colosseum_battle/search/3/2/0/5; a negative number keeps its minus
        // sign inside its segment.
        final String versionStr = "/" + version;
        final String win1Str = "/" + win1;
        final String lose1Str = "/" + lose1;
        final String bandStr = "/" + band;
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/yami/colosseum_battle/search" + versionStr + win1Str + lose1Str + bandStr;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
}
