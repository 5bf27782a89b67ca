/*
 * Reads, sends and deletes message queues through MessageQueueApi. Sends that also save player
 * data all funnel into the private sendMessageQueuesWithSave, which calls
 * sendMessageQueueToPlayers. Plain sends go to sendMessageQueue, and deletes go to
 * deleteMessageQueues or deleteMessageQueuesFromPlayers. getMessageQueues with criteria is the
 * only method here that validates input: a null criteria goes to the error callback with
 * INVALID_ARGUMENT and no request is made. Every path, including that rejection, returns a context
 * carrying the id used for the callbacks.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.MessageQueueApi;

/**
 * Static facade over MessageQueueApi. Several overloads fill in null for the label or cdrfToken
 * and forward to a fuller variant.
 */
public class SakashoMessageQueue {
    private SakashoMessageQueue() {}

    public static SakashoAPICallContext getMessageQueues(int page, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        // A fresh SakashoMessageCriteria is passed, so its default label is used. Because this
        // criteria is never null, this overload never reaches the INVALID_ARGUMENT branch.
        return getMessageQueues(new SakashoMessageCriteria(), page, onSuccessCallback, onErrorCallback);
    }

    /**
     * label is passed as null. The other arguments are handed to sendMessageQueuesWithSave in the
     * same positions.
     */
    public static SakashoAPICallContext sendMessageQueuesAndSave(int[] ids, String message, String expiredAt, boolean serverDeleteFlag, String[] playerIds, String playerSavedData, String cdrfToken, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        // This overload has no label parameter, and its String expiredAt sits where the other
        // overload has an Integer label, which is how the two overloads are told apart.
        return sendMessageQueuesWithSave(ids, message, null, expiredAt, serverDeleteFlag, playerIds, playerSavedData, cdrfToken, onSuccessCallback, onErrorCallback);
    }

    public static SakashoAPICallContext deleteMessageQueues(int[] ids, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // This is a plain delete by message queue ids, with no player ids or saved data.
        MessageQueueApi.deleteMessageQueues(ids, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    /**
     * cdrfToken may be null; the shorter overload below passes null.
     */
    public static SakashoAPICallContext deleteMessageQueuesAndSave(int[] ids, String[] playerIds, String playerSavedData, String cdrfToken, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        MessageQueueApi.deleteMessageQueuesFromPlayers(ids, playerIds, playerSavedData, cdrfToken, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }

    public static SakashoAPICallContext deleteMessageQueuesAndSave(int[] ids, String[] playerIds, String playerSavedData, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        return deleteMessageQueuesAndSave(ids, playerIds, playerSavedData, null, onSuccessCallback, onErrorCallback);
    }

    /**
     * @param criteria           取得条件を設定したSakashoMessageCriteriaインスタンス。`null` の場合はエラーコールバックが呼ばれます。
     * @param page               何ページ目を取得するか
     * @param onSuccessCallback  成功時のコールバック
     * @param onErrorCallback    エラー時のコールバック
     * @return SakashoAPICallContextのインスタンス
     */
    public static SakashoAPICallContext getMessageQueues(SakashoMessageCriteria criteria, int page, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        // The dispatcher is created before the null check so a rejected call still reports through
        // the caller's error callback under the returned id.
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(onSuccessCallback, onErrorCallback, id);
        // The label is kept as an Integer so that a null label from the criteria can pass through
        // to getMessageQueues.
        Integer label;
        if (criteria == null) {
            ErrorNotifier.notifyError(callbackDispatcher, ErrorCodes.INVALID_ARGUMENT, null);
            // The early return skips the request but still hands back the context whose id the
            // error was reported under.
            return sakashoAPICallContext;
        } else {
            label = criteria.getLabel();
        }

        MessageQueueApi.getMessageQueues(label, page, callbackDispatcher);
        return sakashoAPICallContext;
    }

    /**
     * Sends without saving player data; because label is a boxed Integer, a null label is
     * forwarded as is.
     */
    public static SakashoAPICallContext sendMessageQueues(int[] ids, String message, Integer label, String expiredAt, boolean serverDeleteFlag, SakashoSystem.OnSuccess successCallback, SakashoSystem.OnError errorCallback) {
        int newId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(newId);
        MessageQueueApi.sendMessageQueue(ids, message, label, expiredAt, serverDeleteFlag, new CallbackDispatcher(successCallback, errorCallback, newId));
        return sakashoAPICallContext;
    }

    /**
     * This public overload has no cdrfToken parameter and passes null for it.
     */
    public static SakashoAPICallContext sendMessageQueuesAndSave(int[] ids, String message, Integer label, String expiredAt, boolean serverDeleteFlag, String[] playerIds, String playerSavedData, SakashoSystem.OnSuccess successCallback, SakashoSystem.OnError errorCallback) {
        // The caller's label passes through here, whereas the overload without a label parameter
        // substitutes null for it.
        return sendMessageQueuesWithSave(ids, message, label, expiredAt, serverDeleteFlag, playerIds, playerSavedData, null, successCallback, errorCallback);
    }

    /**
     * All sends that save to players end up here. The values are forwarded in the same order.
     */
    private static SakashoAPICallContext sendMessageQueuesWithSave(int[] ids, String message, Integer label, String expiredAt, boolean serverDeleteFlag, String[] playerIds, String playerSavedData, String cdrfToken, SakashoSystem.OnSuccess onSuccessCallback, SakashoSystem.OnError onErrorCallback) {
        // This is the one place that draws the call id for saving sends, so the public overloads
        // that delegate here create no id or context themselves.
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(id);
        MessageQueueApi.sendMessageQueueToPlayers(ids, message, label, expiredAt, serverDeleteFlag, playerIds, playerSavedData, cdrfToken, new CallbackDispatcher(onSuccessCallback, onErrorCallback, id));
        return sakashoAPICallContext;
    }
}
