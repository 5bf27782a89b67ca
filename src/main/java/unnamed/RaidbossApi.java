/*
 * Builds requests for the raid boss endpoints: creating one by key, attacking, marking an entity
 * received, asking for help, joining, leaving, and reading bosses, counts and kill totals. Each
 * method validates its arrays or strings with ParamValidator and returns after reporting
 * INVALID_PARAMETER on failure. It then builds the path or JSON body and sends it with the
 * callback wrapped in CookedResponseDelegate. The attack and received calls parse the caller's
 * saved data as a JSON object and choose the request method from useCache. No state is shared
 * between calls.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RaidbossApi
{
  /**
   * Rejects invalid namespaces and a negative damage value before any parsing; savedData must
   * parse as a JSON object.
   */
  public static void attackRaidbossEntity(int raidbossId, int damage, int attackPlayerCount, int effectId, int numberOfTimes, int durationSeconds, String[] namespacesForResponse, String[] namespacesForSave, String savedData, boolean useCache, ResponseCallback raidbossCallback)
  {
    try
    {
      ParamValidator.validateStrings(namespacesForResponse);
      ParamValidator.validateStringArray(namespacesForSave);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(raidbossCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    if (damage < 0) {
      ErrorNotifier.notifyError(raidbossCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    StringBuilder path = new StringBuilder();
    path.append("/v1/raidboss/entity");
    JSONObject savedDataJson = null;
    try {
      // Parsed before the body is built so that bad text gets its own error code; "" or "[]" is
      // rejected here.
      savedDataJson = new JSONObject(savedData);
    } catch (JSONException e) {
      ErrorNotifier.notifyError(raidbossCallback, ErrorCodes.INVALID_JSON_PARAMETER, null);
      return;
    }
    JSONObject json = new JSONObject();
    try {
      json.put("entity_id", raidbossId);
      
      if (damage >= 0) {
        json.put("damage", damage);
      }
      
      json.put("attack_player_count", attackPlayerCount);
      json.put("effect_id", effectId);
      json.put("number_of_times", numberOfTimes);
      json.put("duration_seconds", durationSeconds);
      
      JSONArray namespacesForResponseArray = new JSONArray();
      // Array order is kept in the body for both namespace lists.
      for (int cc = 0; cc < namespacesForResponse.length; cc++) {
        namespacesForResponseArray.put(namespacesForResponse[cc]);
      }
      json.put("namespaces_for_response", namespacesForResponseArray);
      
      JSONArray namespacesForSaveArray = new JSONArray();
      for (int cc = 0; cc < namespacesForSave.length; cc++) {
        namespacesForSaveArray.put(namespacesForSave[cc]);
      }
      json.put("namespaces_for_save", namespacesForSaveArray);
      
      json.put("player_saved_data", savedDataJson);
    } catch (JSONException e) {
      ErrorNotifier.notifyError(raidbossCallback, "Can't make JSON.");
      
      return;
    }
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    // useCache selects between the two request methods; the body is the same either way.
    req.httpMethod = (useCache ? 2 : 4);
    req.body = new CookedRequestBody(json.toString());
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
  
  public static void getRaidbossCounts(ResponseCallback raidbossCallback)
  {
    StringBuilder path = new StringBuilder();
    path.append("/v1/raidboss/me/counts");
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 0;
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
  
  /**
   * key is sent as unique_key after validation; there is no other input.
   */
  public static void createRaidbossByKey(String key, ResponseCallback raidbossCallback)
  {
    try
    {
      ParamValidator.validateString(key);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(raidbossCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    StringBuilder path = new StringBuilder();
    path.append("/v1/raidboss");
    JSONObject json = new JSONObject();
    try {
      json.put("unique_key", key);
    } catch (JSONException e) {
      ErrorNotifier.notifyError(raidbossCallback, "Can't make JSON.");
      
      return;
    }
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 1;
    req.body = new CookedRequestBody(json.toString());
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
  
  /**
   * savedData must parse as a JSON object or INVALID_JSON_PARAMETER is reported; names go
   * out in array order.
   */
  public static void markRaidbossEntityReceived(int raidbossId, String[] names, String savedData, boolean useCache, ResponseCallback raidbossCallback)
  {
    try
    {
      ParamValidator.validateStringArray(names);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(raidbossCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    StringBuilder path = new StringBuilder();
    path.append("/v1/raidboss/entity/received");
    JSONObject savedDataJson = null;
    try {
      savedDataJson = new JSONObject(savedData);
    } catch (JSONException e) {
      ErrorNotifier.notifyError(raidbossCallback, ErrorCodes.INVALID_JSON_PARAMETER, null);
      return;
    }
    // The body nests the parsed saved data as an object, not as the original string.
    JSONObject json = new JSONObject();
    try {
      json.put("entity_id", raidbossId);
      JSONArray namesArray = new JSONArray();
      for (int cc = 0; cc < names.length; cc++) {
        namesArray.put(names[cc]);
      }
      json.put("names", namesArray);
      json.put("player_saved_data", savedDataJson);
    } catch (JSONException e) {
      ErrorNotifier.notifyError(raidbossCallback, "Can't make JSON.");
      
      return;
    }
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = (useCache ? 2 : 4);
    req.body = new CookedRequestBody(json.toString());
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
  
  public static void requestRaidbossEntityHelp(int raidbossId, int friendCount, int otherUserCount, String[] namespaces, String searchKey, int searchNumberFrom, int searchNumberTo, ResponseCallback raidbossCallback)
  {
    try
    {
      ParamValidator.validateStrings(namespaces);
      ParamValidator.validateString(searchKey);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(raidbossCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    StringBuilder path = new StringBuilder();
    path.append("/v2/raidboss/entity/help");
    JSONObject json = new JSONObject();
    try {
      json.put("entity_id", raidbossId);
      // A negative count leaves the field out, so -1 omits friend_player_count while 0 sends 0.
      if (friendCount >= 0) {
        json.put("friend_player_count", friendCount);
      }
      
      if (otherUserCount >= 0) {
        json.put("other_player_count", otherUserCount);
      }
      
      JSONArray namespacesArray = new JSONArray();
      for (int cc = 0; cc < namespaces.length; cc++) {
        namespacesArray.put(namespaces[cc]);
      }
      json.put("namespaces", namespacesArray);
      json.put("search_key", searchKey);
      // The search range is always sent, with no ordering check between from and to.
      json.put("search_number_from", searchNumberFrom);
      json.put("search_number_to", searchNumberTo);
    } catch (JSONException e) {
      ErrorNotifier.notifyError(raidbossCallback, "Can't make JSON.");
      
      return;
    }
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 1;
    req.body = new CookedRequestBody(json.toString());
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
  
  public static void getRaidboss(int raidbossId, int friendCount, String[] namespaces, ResponseCallback raidbossCallback)
  {
    try
    {
      ParamValidator.validateStrings(namespaces);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(raidbossCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    StringBuilder path = new StringBuilder();
    path.append("/v1/raidboss");
    path.append("/" + raidbossId);
    
    // For example, id 7 with friendCount 3 gives "/v1/raidboss/7?player_count=3" before the
    // namespaces are appended.
    if (friendCount >= 0) {
      path.append("?player_count=");
      path.append(friendCount);
    }
    
    // the namespaces open the query string when no player count was given
    path.append((friendCount >= 0 ? "&namespaces=" : "?namespaces=") + EncodingUtils.joinUrlEncoded(namespaces, ","));
    
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 0;
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
  
  public static void getMyRaidboss(ResponseCallback raidbossCallback)
  {
    StringBuilder path = new StringBuilder();
    path.append("/v1/raidboss/me");
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 0;
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
  
  public static void getRaidbossMultiple(int[] raidbossId, ResponseCallback raidbossCallback)
  {
    try
    {
      ParamValidator.validateInts(raidbossId);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(raidbossCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    // Ids are joined with ",", so ids 1, 2 and 3 form one path segment after "/multiple/".
    String resourceIdEsc = StringUtil.join(raidbossId, ",");
    
    SakashoRequest req = new SakashoRequest();
    req.apiPath = ("/v1/raidboss/multiple/" + resourceIdEsc);
    req.httpMethod = 0;
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
  
  public static void joinRaidbossEntity(int resourceId, ResponseCallback raidbossCallback)
  {
    // An int id needs no escaping and is appended straight into the path; no body is sent.
    String resourceIdEsc = "/" + resourceId;
    
    SakashoRequest req = new SakashoRequest();
    req.apiPath = ("/v1/raidboss/entity/join" + resourceIdEsc);
    req.httpMethod = 1;
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
  
  public static void getRaidbossJoinPlayerCount(int[] raidbossId, ResponseCallback raidbossCallback)
  {
    try
    {
      ParamValidator.validateInts(raidbossId);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(raidbossCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    // Uses the same comma-joined id segment as getRaidbossMultiple.
    String resourceIdEsc = StringUtil.join(raidbossId, ",");
    
    SakashoRequest req = new SakashoRequest();
    req.apiPath = ("/v1/raidboss/join_player_count/" + resourceIdEsc);
    req.httpMethod = 0;
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
  
  public static void leaveRaidbossEntity(int resourceId, ResponseCallback raidbossCallback)
  {
    // Mirrors joinRaidbossEntity on the leave path, with a different request method.
    String resourceIdEsc = "/" + resourceId;
    
    SakashoRequest req = new SakashoRequest();
    req.apiPath = ("/v1/raidboss/entity/leave" + resourceIdEsc);
    req.httpMethod = 3;
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
  
  public static void getRaidbossTotalKilledCount(String resourceId, ResponseCallback raidbossCallback)
  {
    try
    {
      ParamValidator.validateString(resourceId);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(raidbossCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    // The id is a string here, so it is validated and escaped before becoming a path segment.
    String resourceIdEsc = "/" + EncodingUtils.urlEncode(resourceId);
    
    SakashoRequest req = new SakashoRequest();
    req.apiPath = ("/v1/raidboss/total_killed_count" + resourceIdEsc);
    req.httpMethod = 0;
    req.send(new CookedResponseDelegate(raidbossCallback));
  }
}
