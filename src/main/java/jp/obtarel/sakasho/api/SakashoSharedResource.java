package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.SharedResourceRequests;

/**
 * SharedResource機能に関するAPI
 */
public class SakashoSharedResource {
    /**
     * This is a static facade with no instances.
     */
    private SakashoSharedResource() {
    }
    /**
     * 共有リソースを作成します<br>
     * 
     * @param type [IN] タイプ
     * @param resourceValue [IN] 共有リソースで保持したい文字列
     * @param effectiveSeconds [IN] 有効秒数
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext createResource(int type, String resourceValue, int effectiveSeconds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // effectiveSeconds is passed as given. The same type and value are later matched by
        // searchResources.
        SharedResourceRequests.createSharedResource(type, resourceValue, effectiveSeconds, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
    /**
     * リソースに対して、 メッセージを追加<br>
     * @param sharedResourceId [IN] リソースID
     * @param message [IN] メッセージ 文字列
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext sendMessage(int sharedResourceId, String message, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The message is forwarded unchanged. The resource id is not checked.
        SharedResourceRequests.postMessage(sharedResourceId, message, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
    /**
     * 指定 ID のリソースのメッセージを取得する<br>
     * @param sharedResourceId [IN] リソースID
     * @param searchOrder [IN] 並び順
     * @param page [IN] ページ
     * @param itemsPerPage [IN] 1ページの件数
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getMessages(int sharedResourceId, int searchOrder, int page, int itemsPerPage, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // searchOrder, page and itemsPerPage are sent as the query as given.
        SharedResourceRequests.getMessages(sharedResourceId, searchOrder, page, itemsPerPage, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
    /**
     * リソースを検索する<br>
     * @param criteria [IN] リソース検索条件
     * @param order [IN] 並び順
     * @param page [IN] ページ
     * @param itemsPerPage [IN] 1ページの件数
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext searchResources(SakashoSharedResourceSearchCriteria criteria, int order, int page, int itemsPerPage, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        CallbackDispatcher callback = new CallbackDispatcher(onSuccess, onError, callId);
        // A null criteria is rejected locally with INVALID_PARAMETER through the dispatcher, so
        // onError still fires and no request is made. Fields of a non-null criteria are not
        // checked.
        if (criteria == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
        } else {
            // The criteria is read once here, so changing it after this call does not affect the
            // search.
            SharedResourceRequests.searchSharedResources(criteria.getType(), criteria.getResourceValue(), criteria.getSearchOp(), order, page, itemsPerPage, callback);
        }
        return context;
    }
    /**
     * リソースIDでリソースを検索する<br>
     * @param sharedResourceIds [IN] 共有リソースのIDの配列
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getResourcesByIds(int[] sharedResourceIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The id array is passed without copying or filtering in this method.
        SharedResourceRequests.getSharedResources(sharedResourceIds, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
    /**
     * ユーザIDでリソースを検索する<br>
     * @param userIds [IN] 共有リソースのplayerIdの配列
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getResourcesByPlayerIds(int[] userIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The ids given here are player ids, not resource ids, despite the parameter name userIds.
        SharedResourceRequests.getSharedResourcesByPlayerIds(userIds, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
    /**
     * 一意キー付きの共有リソースを作成します<br>
     * 
     * @param type [IN] タイプ
     * @param resourceValue [IN] 共有リソースで保持したい文字列
     * @param key [IN] アプリ固有キー
     * @param effectiveSeconds [IN] 有効秒数
     * @param onSuccess [IN] コールバック
     * @param onError [IN]  コールバック
     * @return API call context
     */
    public static SakashoAPICallContext createResourceWithUniqueKey(int type, String resourceValue, String key, int effectiveSeconds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // This is like createResource with an added app key. Duplicate-key handling is left to the
        // request layer.
        SharedResourceRequests.createSharedResourceWithUniqueKey(type, key, resourceValue, effectiveSeconds, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
    /**
     * タイプとkeyを指定して検索する<br>
     * @param type [IN] タイプ
     * @param keys [IN] アプリ固有キー
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getResourcesByUniqueKeys(int type, String[] keys, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The lookup is scoped by type, so the same key under a different type does not match.
        SharedResourceRequests.getSharedResourcesByUniqueKeys(type, keys, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * メッセージを追加し、データを保存する <br>
     * @param sharedResourceId [IN] リソースID
     * @param message [IN] メッセージの文字列 
     * @param keys [IN] セーブキー
     * @param playerSavedData [IN] 保存するデータ(JSON)
     * @param forceSave [IN] PATCHでなくPUTで保存するか
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext sendMessageAndSave(int sharedResourceId, String message, String[] keys, String playerSavedData, boolean forceSave, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Only save keys are sent, with no values, the same as setRaidbossRewardsReceivedAndSave.
        SharedResourceRequests.postMessageWithData(sharedResourceId, message, keys, playerSavedData, forceSave, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }
    /**
     * リソース検索時の比較方法
     */
    public static class SearchOp {
        public static final int EQUAL = 0;
        public static final int FORWARD_MATCH = 1;
        public static final int LESS = 2;
        public static final int LESS_OR_EQUAL = 3;
        public static final int GREATER = 4;
        public static final int GREATER_OR_EQUAL = 5;
    }
    /**
     * リソース検索時の並び順
     */
    public static class SearchOrder {
        public static final int NONE = 0;
        public static final int ASC = 1;
        public static final int DESC = 2;
    }
}
