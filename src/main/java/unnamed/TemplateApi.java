/*
 * Asks the server to render one template by id and passes the result to the callback through a
 * CookedResponseDelegate. An id that fails validation is rejected with INVALID_PARAMETER and
 * nothing is sent.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class TemplateApi {

    private static final String TAG = TemplateApi.class.getSimpleName();

    /** Only static methods are provided. */
    private TemplateApi() {
    }

    /**
     * テンプレートをレンダリングして返却します
     * @param templateId Template ID
     * @param callback Response callback
     */
    public static void renderTemplate(String templateId,
                                      final ResponseCallback callback) {
        // Parameter check
        try {
            ParamValidator.validateString(templateId);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback,
                    ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        String templateIdStr = EncodingUtils.urlEncode(templateId);
        // Create request
        SakashoRequest request = new SakashoRequest();
        // The encoded id sits between fixed segments, so id "home" gives
        // "/v1/template/home/rendered".
        request.apiPath = "/v1/template/" + templateIdStr + "/rendered";
        request.send(new CookedResponseDelegate(callback));
    }

}
