/*
 * Builds and sends shared-resource API calls under /v1/shared_resources, with one static method
 * per endpoint and no state shared between them. Methods can create a resource, plainly or with a
 * unique key, and look resources up by id, owner player id, unique key or search. Others post
 * messages to a resource and page through them. Each method checks its string and array arguments
 * with ParamValidator and reports a failure as INVALID_ARGUMENT through ErrorNotifier before
 * returning. Otherwise it fills a new SakashoRequest with a path, a numeric method code and, for
 * writes, a JSON body, and sends it through a CookedResponseDelegate wrapping the caller's
 * callback.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共有オブジェクト関連
 */
public final class SharedResourceRequests {
    /**
     * @param type
     * @param resource_value 共有オブジェクト本体の値
     * @param effective_seconds 有効期間(秒)
     * @param delegate
     */
    public static void createSharedResource(final int type,
                                            final String resource_value,
                                            final int effective_seconds,
                                            final ResponseCallback delegate) {
        // Only resource_value is checked. type and effective_seconds go into the body without any
        // range check.
        try {
            // 引数チェック
            ParamValidator.validateString(resource_value);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        StringBuilder  sb   = new StringBuilder();
        sb.append("/v1/shared_resources");

        JSONObject json = new JSONObject();
        try {
            // The three fields are sent together, for example type 1, value "x" and 60 seconds
            // give type 1, resource_value "x" and effective_seconds 60.
            json.put("type", type);
            json.put("resource_value", resource_value);
            json.put("effective_seconds", effective_seconds);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath  = sb.toString();
        request.httpMethod = 1;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * 共有オブジェクトにメッセージ情報を付与
     * @param resource_id
     * @param message_value
     * @param delegate
     */
    public static void postMessage(final int resource_id,
                                   final String message_value,
                                   final ResponseCallback delegate) {
        // message_value must pass validation. resource_id is used unchecked in the path.
        try {
            // 引数チェック
            ParamValidator.validateString(message_value);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        StringBuilder  sb   = new StringBuilder();
        sb.append("/v1/shared_resources");
        // Example: resource_id 12 gives /v1/shared_resources/12/messages. postMessageWithData
        // posts to the same path.
        sb.append("/" + resource_id);
        sb.append("/messages");

        JSONObject json = new JSONObject();
        try {
            json.put("message_value", message_value);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath  = sb.toString();
        request.httpMethod = 1;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * 共有オブジェクトに紐づけられたメッセージの取得
     * @param resource_id
     * @param search_order
     * @param page
     * @param ipp
     * @param delegate
     */
    public static void getMessages(final int resource_id,
                                   final int search_order,
                                   final int page,
                                   final int ipp,
                                   final ResponseCallback delegate) {
        // Reads the same messages path that postMessage writes to, but with method code 0 and
        // paging parameters instead of a body.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/shared_resources");

        sb.append("/" + resource_id);
        sb.append("/messages");

        // All values are ints, so none is encoded. Order 1, page 2 and ipp 10 give
        // ?search_order=1&page=2&ipp=10.
        sb.append("?search_order=").append(search_order);
        sb.append("&page=").append(page);
        sb.append("&ipp=").append(ipp);

        SakashoRequest request = new SakashoRequest();
        request.apiPath  = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param type
     * @param resource_value
     * @param search_op
     * @param search_order
     * @param page
     * @param ipp
     * @param delegate
     */
    public static void searchSharedResources(final int type,
                                             final String resource_value,
                                             final int search_op,
                                             final int search_order,
                                             final int page,
                                             final int ipp,
                                             final ResponseCallback delegate) {
        // resource_value is required even for a search, so a value that fails validation is
        // reported before any query is built.
        try {
            // 引数チェック
            ParamValidator.validateString(resource_value);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/shared_resources");
        sb.append("/search");

        sb.append("?type=").append(type);
        // Only resource_value can hold arbitrary text and so is URL-encoded, for example "a&b"
        // becomes a%26b and cannot split the query.
        sb.append("&resource_value=").append(EncodingUtils.urlEncode(resource_value));
        sb.append("&search_op=").append(search_op);
        sb.append("&search_order=").append(search_order);
        sb.append("&page=").append(page);
        sb.append("&ipp=").append(ipp);

        SakashoRequest request = new SakashoRequest();
        request.apiPath  = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param resource_ids
     * @param delegate
     */
    public static void getSharedResources(final int[] resource_ids,
                                          final ResponseCallback delegate) {
        // The id array must pass validation before it is joined.
        try {
            ParamValidator.validateArray(resource_ids);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        // The joined ids follow /v1/shared_resources/ directly, as one path segment.
        String resource_ids_= StringUtil.join(resource_ids, ",");

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/shared_resources");
        sb.append("/" + resource_ids_);

        SakashoRequest request = new SakashoRequest();
        request.apiPath  = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * @param player_ids
     * @param delegate
     */
    public static void getSharedResourcesByPlayerIds(final int[] player_ids,
                                                     final ResponseCallback delegate) {
        try {
            ParamValidator.validateArray(player_ids);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        String player_ids_= StringUtil.join(player_ids, ",");

        // The /player_ids segment keeps owner lookups apart from the plain id lookup at
        // /v1/shared_resources/{ids}.
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/shared_resources");
        sb.append("/player_ids");
        sb.append("/" + player_ids_);

        SakashoRequest request = new SakashoRequest();
        request.apiPath  = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * ユニークキー付きで共有オブジェクトを作成する
     * @param type
     * @param unique_key
     * @param resource_value
     * @param effective_seconds
     * @param delegate
     */
    public static void createSharedResourceWithUniqueKey(final int type,
                                                         final String unique_key,
                                                         final String resource_value,
                                                         final int effective_seconds,
                                                         final ResponseCallback delegate) {
        // Both the unique key and the value must pass validation. type and effective_seconds are
        // not checked.
        try {
            // 引数チェック
            ParamValidator.validateString(unique_key);
            ParamValidator.validateString(resource_value);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        StringBuilder  sb   = new StringBuilder();
        // A separate with_unique_key path, and the body adds unique_key to the fields that
        // createSharedResource sends.
        sb.append("/v1/shared_resources/with_unique_key");

        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("unique_key", unique_key);
            json.put("resource_value", resource_value);
            json.put("effective_seconds", effective_seconds);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath  = sb.toString();
        request.httpMethod = 1;
        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * ユニークキーを元に共有オブジェクトを取得する
     * @param type
     * @param unique_keys
     * @param delegate
     */
    public static void getSharedResourcesByUniqueKeys(final int type,
                                                      final String[] unique_keys,
                                                      final ResponseCallback delegate) {
        try {
            // Only the key array is checked. type goes into the path unchecked.
            ParamValidator.validateArray(unique_keys);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/shared_resources");
        sb.append("/unique_keys");
        sb.append("/" + type);
        // Example: type 2 with keys {"a b","c"} gives /v1/shared_resources/unique_keys/2/a+b,c,
        // since each key is encoded before the commas are added.
        sb.append("/" + EncodingUtils.joinUrlEncoded(unique_keys, ","));

        SakashoRequest request = new SakashoRequest();
        request.apiPath  = sb.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(delegate));
    }

    /**
     * 共有オブジェクトにメッセージ情報を付与
     * @param resource_id
     * @param message_value
     * @param names
     * @param player_saved_data
     * @param is_send
     * @param delegate
     */
    public static void postMessageWithData(final int resource_id,
                                           final String message_value,
                                           final String[] names,
                                           final String player_saved_data,
                                           final boolean is_send,
                                           final ResponseCallback delegate) {
        try {
            // 引数チェック
            ParamValidator.validateString(message_value);
            // names must pass validation, but player_saved_data is not checked here. Instead it is
            // checked by parsing it as JSON below.
            ParamValidator.validateArray(names);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(delegate,
                    ErrorCodes.INVALID_ARGUMENT,
                    null);
            return;
        }

        StringBuilder  sb   = new StringBuilder();
        sb.append("/v1/shared_resources");
        sb.append("/" + resource_id);
        sb.append("/messages");

        JSONObject save = null;
        try {
            // Parsing turns the text into an object so it is nested in the body rather than
            // quoted, for example {"lv":3} is sent as "player_saved_data":{"lv":3}.
            save = new JSONObject(player_saved_data);
        } catch (JSONException e) {
            // Unparseable saved data is reported with INVALID_JSON, distinct from the argument
            // error, and nothing is sent.
            ErrorNotifier.notifyError(delegate, ErrorCodes.INVALID_JSON, null);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("message_value", message_value);
            JSONArray jsonArray = new JSONArray();
            // Copies names in array order into a JSON array placed beside message_value.
            for (int i=0, s=names.length; i<s; i++) {
                jsonArray.put(names[i]);
            }
            json.put("names", jsonArray);
            json.put("player_saved_data", save);
        } catch (JSONException e) {
            ErrorNotifier.notifyError(delegate, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath  = sb.toString();
        // Same path and body either way. is_send only chooses method code 2 when true or 4 when
        // false, whereas postMessage uses code 1.
        if (is_send) {
            request.httpMethod = 2;
        } else {
            request.httpMethod = 4;
        }

        request.body = new CookedRequestBody(json.toString());
        request.send(new CookedResponseDelegate(delegate));
    }
}
