/*
 * Builds read requests for master data, single and multiple master records, schedules, and glob
 * searches over master names. Where a method takes string or array arguments, it checks them with
 * ParamValidator first; on failure it reports INVALID_PARAMETER to the callback and sends nothing.
 * Names are then URL-encoded into the path or query. The two calls that ask for
 * with_compression=true hand the callback to a DecompressingDelegate, and the others use a
 * CookedResponseDelegate. None of them sets httpMethod, unlike the chat and guild calls.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class MasterApi {

    private static final String TAG = MasterApi.class.getSimpleName();

    /** Only static methods are provided. */
    private MasterApi() {
    }

    /**
     * マスタデータ取得(JSON)
     * 引数として取得したいテーブルのテーブル名を渡します。
     *
     * 圧縮されたレスポンスが返却されるので、クライアント側で解凍する必要があります。
     * @param masterNames マスタデータベースのテーブル名。
     * @param callback Response callback
     */
    public static void getMasters(String[] masterNames,
                                  final ResponseCallback callback) {
        SakashoSystem.isLogEnabled();
        // Parameter check
        try {
            // The whole array is checked at once, and if any check fails no request is sent.
            ParamValidator.validateStrings(masterNames);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        // The names are joined with commas into one path segment, so names {"item","unit"} give
        // "/v4/master/item,unit?with_compression=true".
        String masterNamesStr = EncodingUtils.joinUrlEncoded(masterNames, ",");
        // Create request
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v4/master/" + masterNamesStr + "?with_compression=true";
        // with_compression=true makes the response compressed, so it goes to DecompressingDelegate
        // rather than CookedResponseDelegate.
        request.send(new DecompressingDelegate(callback));
    }

    /**
     * マスタデータ単体取得(JSON)
     * マスタデータのレコード1つを取得します。
     *
     * @param masterName マスタ名
     * @param masterId マスタIDを指定します。
     * @param callback Response callback
     */
    public static void getMasterSingle(String masterName, int masterId,
                                       final ResponseCallback callback) {
        // Parameter check
        try {
            ParamValidator.validateString(masterName);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        String masterNameStr = EncodingUtils.urlEncode(masterName);
        // Create request
        SakashoRequest request = new SakashoRequest();
        // masterId is appended as decimal text, so name "item" and id 42 give
        // "/v4/master/item/single/42".
        request.apiPath = "/v4/master/" + masterNameStr + "/single/" + masterId;
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * マスタデータ複数取得(JSON)
     * マスタデータを複数レコード取得します。
     *
     * @param masterName マスタ名
     * @param masterIds マスタIDの配列を指定します。
     * @param callback Response callback
     */
    public static void getMasterMultiple(String masterName, int[] masterIds,
                                         final ResponseCallback callback) {
        // Parameter check
        try {
            ParamValidator.validateString(masterName);
            // Both the name and the id array must pass before the path is built.
            ParamValidator.validateInts(masterIds);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        StringBuilder requestPathBuilder = new StringBuilder();
        requestPathBuilder
                .append("/v4/master")
                .append('/')
                .append(EncodingUtils.urlEncode(masterName))
                .append("/multiple/");
        // Ids are comma-separated with no trailing comma: {3, 7} with name "item" gives
        // "/v4/master/item/multiple/3,7".
        for (int i = 0; i < masterIds.length; i++) {
            if (i > 0) {
                requestPathBuilder.append(',');
            }
            requestPathBuilder.append(masterIds[i]);
        }
        // Create request
        SakashoRequest request = new SakashoRequest();
        request.apiPath = requestPathBuilder.toString();
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * スケジュール一覧取得
     * スケジュール情報の一覧を取得します。
     *
     * @param label フィルタ対象のスケジュールlabel
     * @param callback Response callback
     */
    public static void getSchedules(Integer label,
                                    final ResponseCallback callback) {
        // Create request
        StringBuilder requestPathBuilder = new StringBuilder();
        requestPathBuilder.append("/v2/schedules");
        // A null label sends no filter and gives "/v2/schedules", while label 5 gives
        // "/v2/schedules?label=5". No validation is needed, since label is either a number or
        // null.
        if (label != null) {
            requestPathBuilder
                    .append("?label=")
                    .append(label);
        }
        SakashoRequest request = new SakashoRequest();
        request.apiPath = requestPathBuilder.toString();
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * マスタデータ取得(JSON)
     * 引数にmaster名を直接記述するのではなく、検索クエリを記述します。
     *
     * 圧縮されたレスポンスが返却されるので、クライアント側で解凍する必要があります。
     *
     * @param q 検索クエリ
     * @param onlyPermitted true: only_permitted=true を付けて取得します
     * @param callback Response callback
     */
    public static void searchMasters(String q, Boolean onlyPermitted,
                                     final ResponseCallback callback) {
        // Parameter check
        try {
            ParamValidator.validateString(q);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        // Create request
        StringBuilder requestPathBuilder = new StringBuilder();
        // Only q is encoded, and with_compression always follows it, so the response is
        // decompressed as in getMasters.
        requestPathBuilder
                .append("/v2/masters_with_glob")
                .append("?q=")
                .append(EncodingUtils.urlEncode(q))
                .append("&with_compression=true");
        // A null onlyPermitted counts as false, so no filter is sent.
        if (Boolean.TRUE.equals(onlyPermitted)) {
            requestPathBuilder.append("&only_permitted=true");
        }
        SakashoRequest request = new SakashoRequest();
        request.apiPath = requestPathBuilder.toString();
        request.send(new DecompressingDelegate(callback));
    }

}
