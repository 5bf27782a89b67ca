/*
 * Builds inventory requests: a paged listing with optional type filtering, and fetch or receive
 * calls on a comma-joined list of long ids that are validated first. containsNegative exists only
 * to decide the listing's type filter.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class InventoryApi {

    public static void getInventories(int page, int ipp, boolean isReceived, int itemtype, int[] itemtypes, ResponseCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("/v1/inventories");
        builder.append("?page=");
        builder.append(page);
        builder.append("&ipp=");
        builder.append(ipp);
        // A non-empty itemtypes array takes precedence over the single itemtype. If the array
        // holds any negative value, no type filter is added at all, with no fallback to itemtype;
        // for example, {1, 2} adds "&type=1,2" and {1, -1} adds nothing.
        if (itemtypes != null && itemtypes.length > 0) {
            if (!containsNegative(itemtypes)) {
                String itemTypesStr = StringUtil.join(itemtypes, ",");
                builder.append("&type=");
                builder.append(itemTypesStr);
            }
        }
        else {
            // Without an array, a negative itemtype means no filter; for example, 3 adds
            // "&type=3".
            if (itemtype >= 0) {
                builder.append("&type=");
                builder.append(itemtype);
            }
        }
        // The only_unreceived=false parameter is added only when isReceived is false; when it is
        // true, the query has no such parameter.
        if (!isReceived) {
            builder.append("&only_unreceived=false");
        }

        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();

        request.send(new CookedResponseDelegate(callback));
    }

    public static void getInventoryItems(long[] ids, ResponseCallback callback) {
        try {
            ParamValidator.validateLongs(ids);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        String joinedIds = StringUtil.join(ids, ",");

        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/inventories/" + joinedIds;
        request.httpMethod = 0;

        request.send(new CookedResponseDelegate(callback));
    }

    public static void receiveInventoryItems(long[] ids, ResponseCallback callback) {
        try {
            ParamValidator.validateLongs(ids);
        }
        catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }
        String joinedIds = StringUtil.join(ids, ",");
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = "/v1/inventories/" + joinedIds;
        // Uses the same path as getInventoryItems; only the method code differs, 2 instead of 0.
        request.httpMethod = 2;

        request.send(new CookedResponseDelegate(callback));
    }

    /**
     * Returns true at the first negative element; an empty array gives false.
     */
    private static boolean containsNegative(int[] itemtypes) {
        for (int alt : itemtypes) {
            if (alt < 0) {
                return true;
            }
        }
        return false;
    }
}
