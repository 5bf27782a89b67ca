package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class ThreadApi {

    public static void getThreads(String mFor_guild, String mSort_by, String mSort_order, int mPage, int mIpp, final ResponseCallback mCallback)
    {
        try
        {
            ParamValidator.validateString(mFor_guild);
            ParamValidator.validateString(mSort_by);
            ParamValidator.validateString(mSort_order);
        }
        catch (final IllegalArgumentException e)
        {
            ErrorNotifier.notifyError(mCallback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        // The three strings are added to the query without URL encoding, so they must not contain
        // '&', '=' or spaces.
        request.apiPath = "/v1/bbs/threads?for_guild=" + mFor_guild + "&sort_by=" + mSort_by + "&sort_order=" + mSort_order + "&page=" + mPage + "&ipp=" + mIpp;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(mCallback));
    }

}
