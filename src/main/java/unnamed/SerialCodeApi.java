/*
 * Redeems a serial code by posting it as an encoded path segment with method code 1 and no body. A
 * code that fails validation is reported to the callback as INVALID_PARAMETER, and nothing is
 * sent.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class SerialCodeApi
{
    public static void postSerialCode(String serial_code, ResponseCallback callback)
    {
        try {
            ParamValidator.validateString(serial_code);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        // Encoding stops reserved characters in the code from splitting or altering the path.
        final String serialCodeStr = EncodingUtils.urlEncode(serial_code);
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/serial_codes" + "/" + serialCodeStr;
        request.httpMethod = 1;
        request.send(new CookedResponseDelegate(callback));
    }
}
