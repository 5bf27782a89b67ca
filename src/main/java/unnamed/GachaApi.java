/*
 * Posts a step-up lot ticket use as a JSON body holding the ticket and gacha ids, and hands the
 * response to the caller's callback through a CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class GachaApi {

    public static void postStepUpLotTicket(int ticket_id, int gacha_id, final ResponseCallback callback)
    {
        final String requestPath = "/v1/straw/gacha/step_up_lots/tickets";

        // Both ids are ints, so no parameter check comes first; a JSONException while building the
        // body reports "Can't make JSON." and sends nothing.
        JSONObject jsonBody = new JSONObject();
        try
        {
            jsonBody.put("ticket_id", ticket_id);
            jsonBody.put("gacha_id", gacha_id);
        }
        catch (final JSONException e)
        {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = requestPath;
        request.httpMethod = 1;
        request.body = new CookedRequestBody(jsonBody.toString());

        request.send(new CookedResponseDelegate(callback));
    }

}
