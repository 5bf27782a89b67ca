/*
 * Sends read requests for information entries: a paged list, one entry by numeric id, or several
 * entries by key. Each reply goes to the callback through a CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class InformationApi {
    /**
     * page and itemPerPage go into the query without checks. For example, page 2 with 10 per page
     * gives "/v2/information?page=2&ipp=10".
     */
    public static void getInformationList(int page, int itemPerPage, final ResponseCallback callback) {
        final SakashoRequest r = new SakashoRequest();
        r.apiPath = "/v2/information"
                + "?page=" + page + "&ipp=" + itemPerPage;
        r.send(new CookedResponseDelegate(callback));
    }

    public static void getInformation(int informationId, final ResponseCallback callback) {
        final SakashoRequest r = new SakashoRequest();
        // The numeric id becomes the last path segment as written, with no validation.
        r.apiPath = "/v2/information/" + informationId;
        r.send(new CookedResponseDelegate(callback));
    }

    public static void getInformationByKeys(final String[] keys, final ResponseCallback callback) {
        try {
            ParamValidator.validateArray(keys);

        } catch (final IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
            return;
        }

        // Only runs after the key array passes validation. The keys are joined with ',' into the
        // single segment after /key/.
        final String join = EncodingUtils.joinUrlEncoded(keys, ",");

        final SakashoRequest r = new SakashoRequest();
        r.apiPath = "/v2/information/key/" + join;
        r.send(new CookedResponseDelegate(callback));
    }
}
