package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.InquiryApi;

/**
 * Provides methods to handle inquiry from player.
 */
public class SakashoInquiry {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SakashoInquiry() {
    }
    /**
     * Get inquiry responses.
     * @param offset number of records to skip
     * @param limit max number of records to fetch
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getInquiryResponses(int offset, int limit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        InquiryApi.listResponses(offset, limit, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get inquiry response.
     * @param responseId response id
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getInquiryResponse(int responseId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        InquiryApi.getResponse(responseId, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Set status of response.
     * @param responseId response id
     * @param status response status
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext setInquiryResponseStatus(int responseId, int status, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The status is expected to be a State constant, such as ALREADY_READ = 1 or UNREAD = 0,
        // but any int is sent.
        InquiryApi.updateResponseStatus(responseId, status, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Remove inquiry response.
     * @param responseId response id
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext deleteInquiryResponse(int responseId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        InquiryApi.deleteResponse(responseId, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Send inquiry.
     * @param title title of inquiry
     * @param body content of inquiry
     * @param category (optional) category id of inquiry
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext sendInquiry(String title, String body, Integer category, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The category is a boxed Integer, so null means no category is sent.
        InquiryApi.sendInquiry(title, body, category, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Get number of responses in a range specified by query.
     * @param query criteria to count responses. Refers SearchQuery for examples
     * @param onSuccess (optional) success callback
     * @param onError (optional) error callback
     * @return call context
     */
    public static SakashoAPICallContext getInquiryResponsesNumber(String query, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(apiId);
        // The query is expected to be one of the SearchQuery strings; it is forwarded as raw text
        // without checks.
        InquiryApi.countResponses(query, new CallbackDispatcher(onSuccess, onError, apiId));
        return context;
    }

    /**
     * Search queries for getInquiryResponsesNumber.
     */
    public static class SearchQuery {
        /**
         * All search query.
         */
        public static final String ALL    = "NOT DELETED";
        /**
         * Search query for read inquiries.
         */
        public static final String SEEN   = "SEEN NOT DELETED";
        /**
         * Search query for unread inquiries.
         */
        public static final String UNSEEN = "UNSEEN NOT DELETED";
    }

    /**
     * Provides status of response.
     */
    public static class State {
        /**
         * Already read.
         */
        public static final int ALREADY_READ = 1;
        /**
         * Not yet read.
         */
        public static final int UNREAD       = 0;
    }
}
