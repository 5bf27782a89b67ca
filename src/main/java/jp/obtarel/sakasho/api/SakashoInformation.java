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
     * @param informationId enum to distinguish in-app information
     * @param page page number of information list
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getInformation(int informationId, int page, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // Here informationId selects which in-app information list to read, and page picks the
        // page of that list.
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        InformationApi.getInformationList(informationId, page, new CallbackDispatcher(onSuccess, onError, apiId));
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
        // In this method informationId names a single record, unlike its meaning as a list
        // selector in getInformation.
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
