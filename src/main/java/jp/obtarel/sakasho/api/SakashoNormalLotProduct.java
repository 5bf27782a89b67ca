/*
 * Requests lot items for a normal lot product through NormalLotApi.requestNormalLot. The single
 * method draws a call id from the core SakashoSystem and returns a context carrying it. The same
 * id goes to the dispatcher.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.NormalLotApi;

/**
 * Static facade over NormalLotApi, with a single query.
 */
public class SakashoNormalLotProduct {
    private SakashoNormalLotProduct() {
    }

    /**
     * Argument order is normalLotProductId then quantity.
     */
    public static SakashoAPICallContext getNormalLotItems(int normalLotProductId, int quantity, SakashoSystem.OnSuccess successCallback, SakashoSystem.OnError errorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // Both ints are forwarded unchecked, so a zero or negative quantity reaches
        // requestNormalLot as is.
        NormalLotApi.requestNormalLot(normalLotProductId, quantity, new CallbackDispatcher(successCallback, errorCallback, id));
        return sakashoAPICallContext;
    }

}
