package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.NormalLotApi;

/**
 * Static facade over NormalLotApi, with a single paged query.
 */
public class SakashoNormalLotProduct {
    private SakashoNormalLotProduct() {
    }

    /**
     * Argument order is recordsPerPage then page, the reverse of most paging calls in these
     * facades.
     */
    public static SakashoAPICallContext getNormalLotItems(int recordsPerPage, int page, SakashoSystem.OnSuccess successCallback, SakashoSystem.OnError errorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        NormalLotApi.requestNormalLot(recordsPerPage, page, new CallbackDispatcher(successCallback, errorCallback, id));
        return sakashoAPICallContext;
    }

}
