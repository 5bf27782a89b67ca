package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.InformationApi;

/**
 * Provides methods to handle Information.
 */
public class SakashoInformation {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SakashoInformation() {
    }
    /**
     * Get information list.
     * @param page page number of information list
     * @param itemsPerPage number of items on a page
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getInformation(int page, int itemsPerPage, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // page picks the page of the information list, and itemsPerPage its size.
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        InformationApi.getInformationList(page, itemsPerPage, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get information record.
     * @param informationId information id
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getInformationRecord(int informationId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // In this method informationId names a single record.
        InformationApi.getInformation(informationId, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get records of multiple information by keys.
     * ex) getInformationRecords({"KEY1", "KEY2"}, onSuccess, onError)
     * @param keys key list of information
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getInformationRecords(String[] keys, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The keys array is forwarded unchanged; a null array is not caught here.
        InformationApi.getInformationByKeys(keys, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }
}
