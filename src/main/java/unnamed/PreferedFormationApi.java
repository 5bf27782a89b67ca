/*
 * Saves a cleared-stage formation record and searches for stored ones. Both methods require a
 * megiddo list, check the orb and exclusive reiho lists with validateArray, and report
 * INVALID_PARAMETER to the callback without sending on failure. The save puts every field into a
 * JSON body with method code 2; the search packs numbers and the megiddo list into path segments
 * and the other two lists into the query.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PreferedFormationApi
{
    public static void postPreferedFormation(int stageId, int version, int clearDateTime, int playerLevel, boolean isClearComplete,
        String[] megiddoArr, String[] orbArr, String[] exclusiveReihoArr, String formationData, ResponseCallback callback)
    {
        try {
            // The megiddo list goes through the required-array check, while the other two use
            // validateArray, so the rules they must meet can differ.
            ParamValidator.validateRequiredArray(megiddoArr);
            ParamValidator.validateArray(orbArr);
            ParamValidator.validateArray(exclusiveReihoArr);
            ParamValidator.validateString(formationData);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final StringBuilder builder = new StringBuilder();
        builder.append("/v1/yami/prefered_formation");
        final JSONObject json = new JSONObject();
        try {
            json.put("stageId", stageId);
            json.put("version", version);
            json.put("clear_date_time", clearDateTime);
            json.put("player_level", playerLevel);
            json.put("is_clear_complete", isClearComplete);
            {
                JSONArray materials = new JSONArray();
                for (int i = 0; i < megiddoArr.length; ++i) {
                    materials.put(megiddoArr[i]);
                }
                json.put("megiddo_list", materials);
            }
            {
                JSONArray materials = new JSONArray();
                for (int i = 0; i < orbArr.length; ++i) {
                    materials.put(orbArr[i]);
                }
                json.put("orb_list", materials);
            }
            {
                JSONArray materials = new JSONArray();
                for (int i = 0; i < exclusiveReihoArr.length; ++i) {
                    materials.put(exclusiveReihoArr[i]);
                }
                json.put("exclusive_reiho_list", materials);
            }
            json.put("formation_data", formationData);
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
    
    public static void searchPreferedFormation(int stageId, int win1, int win2, int lose1, int lose2, int band, boolean isClearComplete,
        String[] megiddoArr, String[] orbArr, String[] exclusiveReihoArr, int randomNum, ResponseCallback callback)
    {
        try {
            ParamValidator.validateRequiredArray(megiddoArr);
            ParamValidator.validateArray(orbArr);
            ParamValidator.validateArray(exclusiveReihoArr);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        // e.g. stage 10, wins 1 and 2, losses 0 and 0, band 3, cleared, megiddo {"a","b"}, random
        // 7, orbs {"o"} and reiho {"r"} give
        // /v1/yami/prefered_formation/search/10/1/2/0/0/3/1/a,b/7?orb_list=o&exclusive_reiho_list=r.
        final StringBuilder builder = new StringBuilder();
        builder.append("/v1/yami/prefered_formation/search");
        // Segments are positional, so reordering these appends changes what each number means.
        builder.append("/" + stageId);
        builder.append("/" + win1);
        builder.append("/" + win2);
        builder.append("/" + lose1);
        builder.append("/" + lose2);
        builder.append("/" + band);
        // The flag becomes a 1 or 0 segment rather than true or false.
        builder.append("/" + (isClearComplete ? "1" : "0"));
        builder.append("/").append(EncodingUtils.joinUrlEncoded(megiddoArr, ","));
        builder.append("/" + randomNum);
        // Both lists are always present in the query, even when they hold no entries.
        builder.append("?orb_list=").append(EncodingUtils.joinUrlEncoded(orbArr, ","));
        builder.append("&exclusive_reiho_list=").append(EncodingUtils.joinUrlEncoded(exclusiveReihoArr, ","));
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
}
