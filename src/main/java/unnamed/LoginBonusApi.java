/*
 * Sends login-bonus requests: a paged listing, one bonus's entries, a plain receive, and status or
 * receive calls on a comma-joined list of ids. The id-list calls validate the array first; on
 * failure they report INVALID_PARAMETER through the callback and send nothing.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class LoginBonusApi {

    public static void getLoginBonuses(int page, int ipp, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/login_bonuses?page=" + page + "&ipp=" + ipp;

        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * For example, id 4, page 1 and ipp 10 with isFromHead give
     * "/v1/login_bonuses/4?page=1&ipp=10&start=head"; without isFromHead the start parameter is
     * left out.
     */
    public static void getLoginBonus(int id, boolean isFromHead, int page, int ipp, ResponseCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("/v1/login_bonuses");
        builder.append('/');
        builder.append(id);
        builder.append("?page=");
        builder.append(page);
        builder.append("&ipp=");
        builder.append(ipp);

        if (isFromHead) {
            builder.append("&start=head");
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();

        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * The receive without ids uses the bare collection path; receiveLoginBonuses uses the same
     * method code but puts ids in the path.
     */
    public static void receiveLoginBonus(ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/login_bonuses";
        request.httpMethod = 1;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void getLoginBonusStatus(int[] ids, ResponseCallback callback) {
        try {
            ParamValidator.validateInts(ids);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("/v1/login_bonuses/");

        // A comma precedes every id after the first; for example, {2, 5} gives
        // "/v1/login_bonuses/2,5/status".
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(ids[i]);
        }
        builder.append("/status");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();

        request.send(new CookedResponseDelegate(callback));
    }

    public static void receiveLoginBonuses(int[] ids, ResponseCallback callback) {
        try {
            ParamValidator.validateInts(ids);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("/v1/login_bonuses/");

        // Joins ids the same way as getLoginBonusStatus but adds no suffix; for example, {2, 5}
        // gives "/v1/login_bonuses/2,5".
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(ids[i]);
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 1;

        request.send(new CookedResponseDelegate(callback));
    }

}
