/*
 * Fetches master groups, either all of them or only those whose string ids are given. The by-id
 * call validates the id array, reporting INVALID_PARAMETER and sending nothing on failure, then
 * joins the ids with commas into one path segment. Both calls pass the response to the callback
 * through a CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class MasterGroupApi {

    private static final String TAG = MasterGroupApi.class.getSimpleName();

    /** Only static methods are provided. */
    private MasterGroupApi() {
    }

    /**
     * マスターグループ一覧を取得する
     * @param callback Response callback
     */
    public static void getMasterGroups(final ResponseCallback callback) {
        // Create request
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/master_groups";
        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * 指定したマスターグループを取得する
     * @param groupIds マスターグループIDの配列
     * @param callback Response callback
     */
    public static void getMasterGroupsByIds(String[] groupIds,
                                            final ResponseCallback callback) {
        // Parameter check
        try {
            ParamValidator.validateStrings(groupIds);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback,
                    ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        String groupIdStr =  EncodingUtils.joinUrlEncoded(groupIds, ",");
        // Create request
        SakashoRequest request = new SakashoRequest();
        // Ids {"g1","g2"} give "/v1/master_groups/g1,g2".
        request.apiPath = "/v1/master_groups/" + groupIdStr;
        request.send(new CookedResponseDelegate(callback));
    }

}
