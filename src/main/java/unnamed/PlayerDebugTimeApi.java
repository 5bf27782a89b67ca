/*
 * Sets, reads and clears a per-player time adjustment on one shared path, told apart only by
 * method codes 2, 0 and 3. Setting sends the value as adjust_sec in a JSON body, while reading and
 * clearing send no body.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerDebugTimeApi
{
    public static void postPlayerDebugTime(int time, final ResponseCallback callback)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("/v1/player_debug_time");
        final JSONObject json = new JSONObject();
        try {
            // time is stored under adjust_sec as given, with no range check, so zero or negative
            // values are sent unchanged.
            json.put("adjust_sec", time);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(callback, "Can't make JSON.");
            return;
        }
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 2;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(callback));
    }
    
    public static void getPlayerDebugTime(ResponseCallback callback)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("/v1/player_debug_time");
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
    
    public static void deletePlayerDebugTime(ResponseCallback callback)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("/v1/player_debug_time");
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        // Code 3 on the same path, with no body, so no value is needed to clear the adjustment.
        request.httpMethod = 3;
        request.send(new CookedResponseDelegate(callback));
    }
}
