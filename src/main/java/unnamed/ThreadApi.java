/*
 * Fetches one page of threads from the bbs endpoint, after validating the guild filter and sort
 * strings; on failure it reports INVALID_PARAMETER and sends nothing.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class ThreadApi {

    public static void getThreads(String forGuild, String sortBy, String sortOrder, int page, int ipp, final ResponseCallback callback)
    {
        try
        {
            ParamValidator.validateString(forGuild);
            ParamValidator.validateString(sortBy);
            ParamValidator.validateString(sortOrder);
        }
        catch (final IllegalArgumentException e)
        {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        // page and ipp are appended as decimal ints with no range check. Method code 0 marks this
        // as a query-only read, like the other query-string reads.
        request.apiPath = "/v1/bbs/threads?for_guild=" + forGuild + "&sort_by=" + sortBy + "&sort_order=" + sortOrder + "&page=" + page + "&ipp=" + ipp;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(callback));
    }

}
