/*
 * Builds and sends read requests for an item set's item list and its assured item list, each as a
 * path under /v3/item_set with two probability display digit counts in the query. Both methods
 * check the set id first and, if it is rejected, report INVALID_PARAMETER to the callback through
 * ErrorNotifier and send nothing. Otherwise they URL-encode the id into the path and hand the
 * callback to a CookedResponseDelegate that receives the response.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class ItemSetApi {

    private static final String tag = ItemSetApi.class.getSimpleName();

    private ItemSetApi() {}

    /**
     * itemSetId must pass ParamValidator.validateString. Both digit counts must be in 0..8, or
     * INVALID_PARAMS is reported and no request is sent.
     */
    public static void requestItems(final String itemSetId,
                                    final int itemProbabilityDigits,
                                    final int groupKeyDigits,
                                    final ResponseCallback callback) {
        try {
            ParamValidator.validateString(itemSetId);
        } catch (IllegalArgumentException cause) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            // Returning here keeps a request from being built after the callback has already been
            // given the error.
            return;
        }
        if (itemProbabilityDigits < 0 || itemProbabilityDigits > 8 || groupKeyDigits < 0 || groupKeyDigits > 8) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // Encoding keeps characters such as '/' or '?' in the id from changing the path or
        // starting the query early; for example, id "abc" with digits 2 and 3 gives
        // /v3/item_set/abc/items?item_probability_display_digit=2&group_key_probability_display_digit=3.
        final String encodedItemSetId = EncodingUtils.urlEncode(itemSetId);
        final SakashoRequest requestModel = new SakashoRequest();
        requestModel.apiPath = "/v3/item_set/" + encodedItemSetId + "/items"
                + "?item_probability_display_digit=" + itemProbabilityDigits
                + "&group_key_probability_display_digit=" + groupKeyDigits;
        requestModel.send(new CookedResponseDelegate(callback));
    }

    public static void requestAssuredItems(final String itemSetId,
                                           final int itemProbabilityDigits,
                                           final int groupKeyDigits,
                                           final ResponseCallback callback) {
        try {
            ParamValidator.validateString(itemSetId);
        } catch (IllegalArgumentException cause) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        // The leading slash is joined to the encoded id here, so the final path has the same shape
        // as in requestItems; the digit counts go into the query as given.
        final String encodedItemSetId = "/" + EncodingUtils.urlEncode(itemSetId);
        final SakashoRequest requestModel = new SakashoRequest();
        requestModel.apiPath = "/v3/item_set" + encodedItemSetId + "/assured_items"
                + "?item_probability_display_digit=" + itemProbabilityDigits
                + "&group_key_probability_display_digit=" + groupKeyDigits;
        requestModel.httpMethod = 0;
        requestModel.send(new CookedResponseDelegate(callback));
    }
}
