/*
 * Static facade over MultiVcStepUpLotApi for listing step-up lots, reading one lot's detail in
 * full or assured-items-only form, and purchasing an item. Each method draws a call id from the
 * core SakashoSystem and returns a SakashoAPICallContext with it. Its arguments are passed
 * unchanged, with a CallbackDispatcher holding the callbacks and the same id.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.MultiVcStepUpLotApi;

public class SakashoMultiVcStepUpLot {
    private SakashoMultiVcStepUpLot(){}

    public static SakashoAPICallContext getMultiVcStepUpLotRecords(SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The list call takes no filter arguments, only the dispatcher.
        MultiVcStepUpLotApi.getMultiVcStepUpLot(new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * Both digit counts are forwarded without range checks.
     */
    public static SakashoAPICallContext getMultiVcStepUpLotDetail(String multiVcStepUpLotId, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The item digit count precedes the group-key digit count, matching the parameter order.
        // Both are ints, so swapping them would still compile.
        MultiVcStepUpLotApi.getMultiVcStepUpLotDetail(multiVcStepUpLotId, itemProbabilityDisplayDigit, groupKeyProbabilityDisplayDigit, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * purchase delegates to purchaseMultiVcStepUpLotItem. times is forwarded without
     * a range check.
     */
    public static SakashoAPICallContext purchase(String multiVcStepUpLotProductId, String multiVcStepUpLotItemId, int times, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The product id comes before the item id; both are Strings, so a swapped pair would still
        // compile.
        MultiVcStepUpLotApi.purchaseMultiVcStepUpLotItem(multiVcStepUpLotProductId, multiVcStepUpLotItemId, times, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * Same arguments as getMultiVcStepUpLotDetail, but through the assured-items variant of the API.
     */
    public static SakashoAPICallContext getMultiVcStepUpLotDetailOnlyAssuredItems(String multiVcStepUpLotId, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        MultiVcStepUpLotApi.getMultiVcStepUpLotAssuredItemsDetail(multiVcStepUpLotId, itemProbabilityDisplayDigit, groupKeyProbabilityDisplayDigit, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }
}
