/*
 * Sends one request for normal lot items, with the product id in the path and the quantity in the
 * query; for example, id 7 with quantity 10 gives
 * /v1/normal_lot_product/normal_lot_items/7?quantity=10, and the response reaches the callback
 * through CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class NormalLotApi {

    private static final String tag = NormalLotApi.class.getSimpleName();

    private NormalLotApi() {}

    public static void requestNormalLot(final int normalLotProductId, final int quantity,
                                        final ResponseCallback callback) {
        final String apiPath = "/v1/normal_lot_product/normal_lot_items/" + normalLotProductId
                + "?quantity=" + quantity;

        final SakashoRequest request = new SakashoRequest();
        request.apiPath = apiPath;
        request.send(new CookedResponseDelegate(callback));
    }
}
