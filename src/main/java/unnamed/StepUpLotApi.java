/*
 * Sends step-up lot requests: a list read, a detail read with probability display digits, and an
 * upgrade for one group key. Each method validates its strings and ranges first. On failure it
 * reports INVALID_ARGUMENT through ErrorNotifier without sending; otherwise it hands the reply to
 * the callback via CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class StepUpLotApi {
    /**
     * Sends method code 0 to /v1/step_up_lot with no parameters, so there is nothing to validate.
     */
    public static void getStepUpLot(final ResponseCallback callback) {
        final String apiPath = "/v1/step_up_lot";

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = apiPath;
        r.httpMethod = 0;
        r.send(new CookedResponseDelegate(callback));
    }

    public static void getStepUpLotDetail(
            final String lotId,
            final int itemProbabilityDisplayDigit,
            final int groupKeyProbabilityDisplayDigit,
            final ResponseCallback callback) {
        try {
            // An invalid lotId stops the call before the digit ranges are checked.
            ParamValidator.validateString(lotId);

        } catch (final IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Both digit counts must lie in 0 to 8 inclusive. For example, 8 passes while 9 or -1
        // fails.
        if (itemProbabilityDisplayDigit < 0
                || 8 < itemProbabilityDisplayDigit
                || groupKeyProbabilityDisplayDigit < 0
                || 8 < groupKeyProbabilityDisplayDigit) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // The detail request uses /v3 while the list and upgrade use /v1. lotId "L1" with digits 2
        // and 3 gives
        // "/v3/step_up_lot/L1/detail?item_probability_display_digit=2&group_key_probability_display_digit=3".
        final String apiPath = "/v3/step_up_lot"
                + "/" + EncodingUtils.urlEncode(lotId) + "/"
                + "detail"
                + "?item_probability_display_digit=" + itemProbabilityDisplayDigit
                + "&group_key_probability_display_digit=" + groupKeyProbabilityDisplayDigit;

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = apiPath;
        r.httpMethod = 0;
        r.send(new CookedResponseDelegate(callback));
    }

    public static void upgradeStepUpLot(
            final String lotId,
            final String groupKey,
            final ResponseCallback callback) {
        // Both strings are checked in one try block, so either one failing gives the same
        // INVALID_ARGUMENT and nothing is sent.
        try {
            ParamValidator.validateString(lotId);
            ParamValidator.validateString(groupKey);

        } catch (final IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // lotId and groupKey are URL-encoded separately as two path segments, and the request goes
        // out with method code 2.
        final String apiPath = "/v1/step_up_lot"
                + "/" + EncodingUtils.urlEncode(lotId)
                + "/" + EncodingUtils.urlEncode(groupKey);

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = apiPath;
        r.httpMethod = 2;
        r.send(new CookedResponseDelegate(callback));
    }
}
