/*
 * Exposes friend-list operations (paging friends and requests, sending, accepting, refusing and
 * cancelling requests, deleting friends, setting favourites and friend limits) as static calls
 * forwarding to FriendApi. Every method follows one pattern: draw a call ID from
 * jp.obtarel.sakasho.core.SakashoSystem.nextCallId, build the SakashoAPICallContext it returns
 * from that ID, and pass its arguments plus a CallbackDispatcher carrying onSuccess, onError and
 * the same ID. No method here checks or changes its arguments before forwarding them.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.FriendApi;

public class SakashoFriend {
    /**
     * Private so the class is used only through its static methods.
     */
    private SakashoFriend() {
    }

    /**
     * Forwards the category keys, category value, forceAdd flag and limit in that order to
     * FriendApi.setPlayerFriendLimit, which differs from setFriendsLimit by also taking the
     * category and forceAdd arguments.
     */
    public static SakashoAPICallContext setFriendsLimitAndSave(String[] categoryKeys, String categoryValue, boolean forceAdd, int numFriendsLimit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.setPlayerFriendLimit(categoryKeys, categoryValue, forceAdd, numFriendsLimit, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * Batch form of refuseFriendRequest: the whole requestIds array goes to
     * FriendApi.refuseFriendRequests in one call, and one call ID covers every ID in it; a null or
     * empty array is forwarded as is.
     */
    public static SakashoAPICallContext refuseFriendsRequest(int[] requestIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.refuseFriendRequests(requestIds, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * Passes the friendIds array and a single favoriteValue to FriendApi.setFavoriteFriends under
     * one call ID; no range is enforced on favoriteValue here.
     */
    public static SakashoAPICallContext setFriendsFavoriteValue(int[] friendIds, int favoriteValue, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.setFavoriteFriends(friendIds, favoriteValue, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    public static SakashoAPICallContext getFriendsLimit(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.getFriendLimit(new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * numFriendsLimit is forwarded without bounds checking, so zero or negative values reach
     * FriendApi.setFriendLimit unchanged.
     */
    public static SakashoAPICallContext setFriendsLimit(int numFriendsLimit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.setFriendLimit(numFriendsLimit, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    public static SakashoAPICallContext deleteFriend(int friendId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.deleteFriend(friendId, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * Takes a target player ID, not a request ID, and forwards it to
     * FriendApi.cancelFriendRequest.
     */
    public static SakashoAPICallContext deleteFriendRequest(int targetPlayerId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.cancelFriendRequest(targetPlayerId, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    public static SakashoAPICallContext refuseFriendRequest(int requestId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.refuseFriendRequest(requestId, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    public static SakashoAPICallContext acceptFriendRequest(int requestId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.acceptFriendRequest(requestId, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * Paging arguments are forwarded as given; for example start 20 and maxCount 10 reach
     * FriendApi.getSentFriendRequests as 20 and 10, with no check for negative values.
     */
    public static SakashoAPICallContext getSentRequests(int start, int maxCount, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.getSentFriendRequests(start, maxCount, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * Same paging contract as getSentRequests, forwarded to FriendApi.getReceivedFriendRequests.
     */
    public static SakashoAPICallContext getReceivedRequests(int start, int maxCount, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.getReceivedFriendRequests(start, maxCount, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * forceAdd goes unchanged to FriendApi.sendFriendRequest alongside the target player ID.
     */
    public static SakashoAPICallContext sendFriendRequest(int targetFriendId, boolean forceAdd, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.sendFriendRequest(targetFriendId, forceAdd, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }

    /**
     * Same start and maxCount handling as getSentRequests, forwarded to FriendApi.getFriends.
     */
    public static SakashoAPICallContext getFriends(int start, int maxCount, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ret = new SakashoAPICallContext(callId);
        FriendApi.getFriends(start, maxCount, new CallbackDispatcher(onSuccess, onError, callId));
        return ret;
    }
}
