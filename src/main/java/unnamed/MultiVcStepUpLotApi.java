/*
 * Builds requests for a step-up lot: a list of all groups, two detail views of one group, and a
 * purchase of one item at one step. Group and item keys are validated and URL-encoded before they
 * enter the path; on a validation failure the callback gets INVALID_PARAMETER and nothing is sent.
 * The two display-digit counts are passed to the server as raw query numbers.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class MultiVcStepUpLotApi
{
    public static void getMultiVcStepUpLot(ResponseCallback callback)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("/v1/multi_vc_step_up_lot");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
    
    public static void getMultiVcStepUpLotDetail(String groupKey, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, ResponseCallback callback)
    {
        try {
            ParamValidator.validateString(groupKey);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        // Encoding keeps reserved characters in the key inside a single path segment.
        final String groupKeyStr = EncodingUtils.urlEncode(groupKey);
        
        SakashoRequest request = new SakashoRequest();
        // e.g. key g1 with digits 2 and 3 gives
        // /v1/multi_vc_step_up_lot/g1/detail?item_probability_display_digit=2&group_key_probability_display_digit=3;
        // neither digit is range-checked.
        request.apiPath = "/v1/multi_vc_step_up_lot" + "/" + groupKeyStr + "/detail?item_probability_display_digit=" + itemProbabilityDisplayDigit + "&group_key_probability_display_digit=" + groupKeyProbabilityDisplayDigit;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
    
    /**
     * Both keys must pass validation and are encoded; step is added as a raw number segment. This
     * purchase uses method code 2.
     */
    public static void purchaseMultiVcStepUpLotItem(String groupKey, String itemKey, int step, ResponseCallback callback)
    {
        try {
            ParamValidator.validateString(groupKey);
            ParamValidator.validateString(itemKey);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final String groupKeyStr = EncodingUtils.urlEncode(groupKey);
        final String itemKeyStr = EncodingUtils.urlEncode(itemKey);
        
        SakashoRequest request = new SakashoRequest();
        // e.g. group g1, item i5 and step 2 give /v1/multi_vc_step_up_lot/g1/i5/2; a negative step
        // keeps its minus sign in the segment.
        request.apiPath = "/v1/multi_vc_step_up_lot" + "/" + groupKeyStr + "/" + itemKeyStr + "/" + step;
        request.httpMethod = 2;
        request.send(new CookedResponseDelegate(callback));
    }
    
    public static void getMultiVcStepUpLotAssuredItemsDetail(String groupKey, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, ResponseCallback callback)
    {
        try {
            ParamValidator.validateString(groupKey);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final String groupKeyStr = EncodingUtils.urlEncode(groupKey);
        
        SakashoRequest request = new SakashoRequest();
        // The query matches the detail lookup exactly, only under assured_items_detail, so both
        // views take the same arguments.
        request.apiPath = "/v1/multi_vc_step_up_lot" + "/" + groupKeyStr + "/assured_items_detail?item_probability_display_digit=" + itemProbabilityDisplayDigit + "&group_key_probability_display_digit=" + groupKeyProbabilityDisplayDigit;
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
}
