/*
 * Static helpers for the stationary raid boss web API. Methods that take strings or arrays check
 * them first with ParamValidator; a rejection is reported through ErrorNotifier as
 * INVALID_PARAMETER, and the method returns without sending. Otherwise the method builds the API
 * path and, where needed, a JSON body. It then fills a new SakashoRequest with a numeric method
 * code and sends it with a CookedResponseDelegate around the caller's ResponseCallback.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StationaryRaidbossApi {

	//-------------------------------------------------------------------------------------------------------------------
	// 指定したIDの参加人数を取得する。
	//-------------------------------------------------------------------------------------------------------------------
	public static void getJoinPlayerCount(int[] raidbossIdArray, ResponseCallback responseCallback) {
		try {
			// validateInts rejects the id array by throwing IllegalArgumentException, and the
			// catch turns that into a callback error without making any request.
			ParamValidator.validateInts(raidbossIdArray);
		}
		catch (IllegalArgumentException e) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_PARAMETER, null);
			return;
		}

		// The ids are joined with commas into the last path segment, so ids 3 and 5 give
		// /v1/stationary_raidboss/join_player_count/3,5.
		String raidbossIdArrayStr = StringUtil.join(raidbossIdArray, ",");

		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/join_player_count");
		builder.append("/" + raidbossIdArrayStr);

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		// Lookups here use method code 0 and carry no body.
		request.httpMethod = 0;
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// 自分のレイドボス関連のカウントを取得する。
	//-------------------------------------------------------------------------------------------------------------------
	public static void getMyCounts(ResponseCallback responseCallback) {
		// There are no parameters to check, so the fixed path /v1/stationary_raidboss/me/counts is
		// sent straight away.
		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/me/counts");

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		request.httpMethod = 0;
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// 自分のレイドボスの情報を取得する。
	//-------------------------------------------------------------------------------------------------------------------
	public static void getMe(ResponseCallback responseCallback) {
		// Shares /me with getRecentMe, which appends /recent and two more segments.
		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/me");

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		request.httpMethod = 0;
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// レイドボスの情報を取得する。player_count は0以上のときだけクエリに付ける。
	//-------------------------------------------------------------------------------------------------------------------
	public static void getStationaryRaidboss(int raidbossId, int playerCount, String[] namespaceArray, ResponseCallback responseCallback) {
		try {
			// Only the namespaces are validated; raidbossId and playerCount go into the URL
			// unchecked.
			ParamValidator.validateStrings(namespaceArray);
		}
		catch (IllegalArgumentException e) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_PARAMETER, null);
			return;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/" + raidbossId);
		// A negative playerCount leaves out the player_count parameter, so namespaces then opens
		// the query with ? instead of &.
		if (playerCount >= 0) {
			builder.append("?player_count=");
			builder.append(playerCount);
		}
		// Id 7 with count 2 gives /v1/stationary_raidboss/7?player_count=2&namespaces=…, and count
		// -1 gives /v1/stationary_raidboss/7?namespaces=…; the rest is supplied by joinUrlEncoded.
		builder.append(playerCount >= 0 ? "&namespaces=" : "?namespaces=");
		builder.append(EncodingUtils.joinUrlEncoded(namespaceArray, ","));

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		request.httpMethod = 0;
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// 複数のレイドボスの情報を取得する。
	//-------------------------------------------------------------------------------------------------------------------
	public static void getMultipleRaidbosses(int[] raidbossIdArray, ResponseCallback responseCallback) {
		try {
			ParamValidator.validateInts(raidbossIdArray);
		}
		catch (IllegalArgumentException e) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_PARAMETER, null);
			return;
		}

		// Uses the same comma-joined id segment as getJoinPlayerCount, under /multiple instead.
		String raidbossIdArrayStr = StringUtil.join(raidbossIdArray, ",");

		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/multiple");
		builder.append("/" + raidbossIdArrayStr);

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		request.httpMethod = 0;
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// 指定したユニークkeyの討伐数を取得する。
	//-------------------------------------------------------------------------------------------------------------------
	public static void getTotalKilledCount(String uniqueKey, ResponseCallback responseCallback) {
		try {
			ParamValidator.validateString(uniqueKey);
		}
		catch (IllegalArgumentException e) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_PARAMETER, null);
			return;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/total_killed_count");
		// The key goes through urlEncode because it becomes a path segment, whereas the int ids
		// elsewhere are appended raw.
		builder.append("/" + EncodingUtils.urlEncode(uniqueKey));

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		request.httpMethod = 0;
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// エンティティ用のレイドボスに参加する。
	//-------------------------------------------------------------------------------------------------------------------
	public static void joinEntity(int entityId, ResponseCallback responseCallback) {
		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/entity");
		builder.append("/join");
		// entityId 12 gives /v1/stationary_raidboss/entity/join/12.
		builder.append("/" + entityId);

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		// Joining uses code 1, while leaveEntity uses code 3; neither sends a body, and entityId
		// is not checked.
		request.httpMethod = 1;
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// エンティティ用のレイドボスから抜ける。
	//-------------------------------------------------------------------------------------------------------------------
	public static void leaveEntity(int entityId, ResponseCallback responseCallback) {
		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/entity");
		builder.append("/leave");
		// entityId 12 gives /v1/stationary_raidboss/entity/leave/12, the same shape as joinEntity
		// with a different segment.
		builder.append("/" + entityId);

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		request.httpMethod = 3;
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// エンティティ用のレイドボスの結果とプレイヤーのデータを送信する。
	// postData によってリクエストメソッドを切り替える。
	//-------------------------------------------------------------------------------------------------------------------
	public static void postReceivedEntity(int entityId, String[] namespaceArray, String playerSavedData, boolean postData, ResponseCallback responseCallback) {
		try {
			// The namespaces here are checked with validateStringArray, not validateStrings, because
			// they are sent in the body as "names".
			ParamValidator.validateStringArray(namespaceArray);
			// Validation runs before any path or JSON work, so a rejected argument never reaches
			// JSON parsing.
			ParamValidator.validateString(playerSavedData);
		}
		catch (IllegalArgumentException e) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_PARAMETER, null);
			return;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/entity");
		builder.append("/received");

		JSONObject playerSavedDataObj = null;

		try {
			// The saved data must parse as a JSON object. Text such as [1] or plain words fails
			// here and is reported as INVALID_JSON rather than INVALID_PARAMETER.
			playerSavedDataObj = new JSONObject(playerSavedData);
		}
		catch (JSONException e) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_JSON, null);
			return;
		}

		JSONObject obj = new JSONObject();

		try {
			obj.put("entity_id", entityId);

			JSONArray namesArr = new JSONArray();
			// Names keep their array order; an empty array that passes validation is sent as
			// "names":[].
			for (int i = 0; i < namespaceArray.length; i++) {
				namesArr.put(namespaceArray[i]);
			}

			obj.put("names", namesArr);
			// The body holds entity_id, names and player_saved_data, with the last as a nested
			// object rather than a quoted string.
			obj.put("player_saved_data", playerSavedDataObj);
		}
		catch (JSONException e) {
			// A failure while assembling the body goes through the message overload of
			// notifyError, not through an ErrorCodes value.
			ErrorNotifier.notifyError(responseCallback, "Can't make JSON.");
			return;
		}

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		// postData picks code 2, otherwise code 4; the path and body are identical either way.
		request.httpMethod = postData ? 2 : 4;
		request.body = new CookedRequestBody(obj.toString());
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// 指定したユニークkeyでレイドボスを登録する。
	//-------------------------------------------------------------------------------------------------------------------
	public static void registerRaidboss(String uniqueKey, ResponseCallback responseCallback) {
		try {
			ParamValidator.validateString(uniqueKey);
		}
		catch (IllegalArgumentException e) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_PARAMETER, null);
			return;
		}

		StringBuilder builder = new StringBuilder();
		// Registration posts to the bare base path; interruptRaidboss differs only by its
		// /interrupt suffix.
		builder.append("/v1/stationary_raidboss");

		JSONObject obj = new JSONObject();

		try {
			obj.put("unique_key", uniqueKey);
		}
		catch (JSONException e) {
			ErrorNotifier.notifyError(responseCallback, "Can't make JSON.");
			return;
		}

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		request.httpMethod = 1;
		// The body is {"unique_key":key}. Unlike in getTotalKilledCount, the key stays out of the
		// URL, so no URL encoding is applied.
		request.body = new CookedRequestBody(obj.toString());
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// 指定したユニークkeyのレイドボスを中断する。
	//-------------------------------------------------------------------------------------------------------------------
	public static void interruptRaidboss(String unique_key, ResponseCallback responseCallback) {
		try {
			ParamValidator.validateString(unique_key);
		}
		catch (IllegalArgumentException e) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_PARAMETER, null);
			return;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/interrupt");

		JSONObject obj = new JSONObject();

		try {
			obj.put("unique_key", unique_key);
		}
		catch (JSONException e) {
			ErrorNotifier.notifyError(responseCallback, "Can't make JSON.");
			return;
		}

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		// Interrupting, like registering, uses code 1 with a body, whereas joinEntity uses code 1
		// without one.
		request.httpMethod = 1;
		request.body = new CookedRequestBody(obj.toString());
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// エンティティ用のレイドボスの救援を送信する。player_count は0以上のときだけ送る。
	//-------------------------------------------------------------------------------------------------------------------
	public static void helpEntity(int entityId, int playerCount, String[] namespaceArray, ResponseCallback responseCallback) {
		try {
			ParamValidator.validateStrings(namespaceArray);
		}
		catch (IllegalArgumentException e) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_PARAMETER, null);
			return;
		}

		StringBuilder builder = new StringBuilder();
		// This is the only call in the class on the /v2 prefix.
		builder.append("/v2/stationary_raidboss");
		builder.append("/entity");
		builder.append("/help");

		JSONObject obj = new JSONObject();

		try {
			obj.put("entity_id", entityId);

			// In getStationaryRaidboss a negative count drops a query parameter; here it drops the
			// player_count key from the body, and 0 is still sent.
			if (playerCount >= 0) {
				obj.put("player_count", playerCount);
			}

			JSONArray namespacesArr = new JSONArray();
			// Namespaces are copied in order into a JSON array under namespaces, so ["a","b"]
			// stays ["a","b"].
			for (int i = 0; i < namespaceArray.length; i++) {
				namespacesArr.put(namespaceArray[i]);
			}

			obj.put("namespaces", namespacesArr);
		}
		catch (JSONException e) {
			ErrorNotifier.notifyError(responseCallback, "Can't make JSON.");
			return;
		}

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		request.httpMethod = 1;
		// For example, entity 4 with count -1 and ["a"] sends only the keys entity_id and
		// namespaces.
		request.body = new CookedRequestBody(obj.toString());
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// 直近のレイドボスの情報を取得する。
	//-------------------------------------------------------------------------------------------------------------------
	public static void getRecentMe(int limit, boolean enemy_info_include, ResponseCallback responseCallback) {
		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/me");
		builder.append("/recent");
		builder.append("/" + limit);
		// Both values are path segments, with the flag written as 1 or 0, so limit 10 with enemy
		// info gives /v1/stationary_raidboss/me/recent/10/1; limit is not range-checked.
		builder.append("/" + (enemy_info_include ? "1" : "0"));

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		request.httpMethod = 0;
		request.send(new CookedResponseDelegate(responseCallback));
	}

	//-------------------------------------------------------------------------------------------------------------------
	// エンティティ用のレイドボスを攻撃する。damage が負の場合はエラーにする。
	// postData によってリクエストメソッドを切り替える。
	//-------------------------------------------------------------------------------------------------------------------
	public static void attackEntity(int entityId, int damage, int attackPlayerCount, int effectId,
									int numberOfTimes, int durationSeconds, String[] namespacesForResponseArray,
									String[] namespacesForSaveArray, String playerSavedData, String attackData,
									boolean postData, ResponseCallback responseCallback) {
		try {
			// Two validators are used here: validateStrings for the response namespaces, as in
			// helpEntity, and validateStringArray for the save namespaces, as in
			// postReceivedEntity.
			ParamValidator.validateStrings(namespacesForResponseArray);
			ParamValidator.validateStringArray(namespacesForSaveArray);
			ParamValidator.validateString(playerSavedData);
			ParamValidator.validateString(attackData);
		}
		catch (IllegalArgumentException e) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_PARAMETER, null);
			return;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("/v1/stationary_raidboss");
		builder.append("/entity");

		// A negative damage is rejected before any JSON is parsed.
		if (damage < 0) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_PARAMETER, null);
			return;
		}

		JSONObject playerSavedDataObj = null;
		JSONObject attackDataObj = null;

		try {
			// Both strings must parse as JSON objects. If the first fails, the second is never
			// parsed, and a single INVALID_JSON error is reported.
			playerSavedDataObj = new JSONObject(playerSavedData);
			attackDataObj = new JSONObject(attackData);
		}
		catch (JSONException e) {
			ErrorNotifier.notifyError(responseCallback, ErrorCodes.INVALID_JSON, null);
			return;
		}

		JSONObject obj = new JSONObject();

		try {
			obj.put("entity_id", entityId);

			if (damage >= 0) {
				// damage is never negative here, so the key is always written; damage 0 is sent as
				// "damage":0.
				obj.put("damage", damage);
			}

			// The remaining counters and ids go in as given, with no range checks, and negative
			// values are kept.
			obj.put("attack_player_count", attackPlayerCount);
			obj.put("effect_id", effectId);

			obj.put("number_of_times", numberOfTimes);
			obj.put("duration_seconds", durationSeconds);

			// Each namespace array is copied element by element in order; the response namespaces
			// go under namespaces_for_response and the save namespaces under namespaces_for_save.
			JSONArray namespacesForResponseArr = new JSONArray();
			for (int i = 0; i < namespacesForResponseArray.length; i++) {
				namespacesForResponseArr.put(namespacesForResponseArray[i]);
			}

			obj.put("namespaces_for_response", namespacesForResponseArr);

			JSONArray namespacesForSaveArr = new JSONArray();
			for (int i = 0; i < namespacesForSaveArray.length; i++) {
				namespacesForSaveArr.put(namespacesForSaveArray[i]);
			}

			obj.put("namespaces_for_save", namespacesForSaveArr);
			obj.put("player_saved_data", playerSavedDataObj);
			// Both parsed objects nest as JSON objects beside the two namespace arrays.
			obj.put("attack_data", attackDataObj);
		}
		catch (JSONException e) {
			ErrorNotifier.notifyError(responseCallback, "Can't make JSON.");
			return;
		}

		SakashoRequest request = new SakashoRequest();
		request.apiPath = builder.toString();
		// As in postReceivedEntity, postData selects code 2 over code 4 for the same path
		// /v1/stationary_raidboss/entity and the same body.
		request.httpMethod = postData ? 2 : 4;
		request.body = new CookedRequestBody(obj.toString());
		request.send(new CookedResponseDelegate(responseCallback));
	}

}
