package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ItemSetApi;

/**
 * Provides methods to handle ItemSet.
 */
public class SakashoItemSet {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SakashoItemSet() {
    }
    /**
     * Request items of an item set.
     * @param itemSetName item set name of item
     * @param itemProbabilityDisplayDigit digits shown of the item probabilities (0 to 8)
     * @param groupKeyProbabilityDisplayDigit digits shown of the group key probabilities (0 to 8)
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getItemSetRecord(String itemSetName, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
            // The item set name and both digit counts are passed unchecked; null or negative values go
            // to ItemSetApi as they are.
            ItemSetApi.requestItems(itemSetName, itemProbabilityDisplayDigit, groupKeyProbabilityDisplayDigit, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Request only the assured items of an item set.
     * @param itemSetName item set name of item
     * @param itemProbabilityDisplayDigit digits shown of the item probabilities (0 to 8)
     * @param groupKeyProbabilityDisplayDigit digits shown of the group key probabilities (0 to 8)
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getItemSetRecordOnlyAssuredItems(String itemSetName, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // This takes the same arguments as getItemSetRecord but calls
        // ItemSetApi.requestAssuredItems instead.
        ItemSetApi.requestAssuredItems(itemSetName, itemProbabilityDisplayDigit, groupKeyProbabilityDisplayDigit, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }
}
