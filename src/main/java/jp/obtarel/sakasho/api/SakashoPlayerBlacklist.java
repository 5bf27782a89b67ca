/*
 * Static entry points that read and edit the current player's blacklist: paging through it,
 * checking membership in either direction, and adding or removing players in bulk. Each method
 * takes a new call id, wraps it in a SakashoAPICallContext, and forwards its arguments to the
 * matching BlacklistApi method along with a CallbackDispatcher carrying that id. Nothing is
 * validated or stored here, and outcomes are delivered only through onSuccess and onError.
 */
package jp.obtarel.sakasho.api;

import unnamed.BlacklistApi;
import unnamed.CallbackDispatcher;

/**
 * ブラックリスト機能に関するAPIがまとまっている静的クラス。
 */
public class SakashoPlayerBlacklist {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SakashoPlayerBlacklist() {
    }

    /**
     * 自分のブラックリストを取得する。
     *
     * @param limit 取得するブラックリストの上限数
     * @param pageNum ブラックリストの指定したいページ
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext getBlacklist(int limit, int pageNum,
                                                     SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // limit and pageNum are forwarded in that order without range checks, so a zero or
        // negative page number reaches BlacklistApi unchanged.
        BlacklistApi.getBlacklist(limit, pageNum, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 指定したplayerIdを自分のブラックリストに含むかを取得する。
     *
     * @param playerId ブラックリストを検索したいプレイヤーのId
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext isBlacklisted(int playerId,
                                                      SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);

        // isBlacklisted checks the player against the caller's own list, while isOnBlacklistOf
        // below asks the reverse question. Both take the same single int id, so swapping the two
        // methods still compiles but inverts the answer.
        BlacklistApi.isBlacklisted(playerId, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 指定したplayerIdのブラックリストに自分が含まれているかを取得する。
     *
     * @param playerId ブラックリストを検索したいプレイヤーのId
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext isOnBlacklistOf(int playerId,
                                                        SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        BlacklistApi.isOnBlacklistOf(playerId, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 自分のブラックリストに追加する。
     *
     * @param playerIds ブラックリストに追加したいplayerId(複数可)
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext addToBlacklist(int[] playerIds,
                                                       SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // The whole array goes over in one call; a null or empty array and duplicate ids are not
        // filtered here.
        BlacklistApi.addToBlacklist(playerIds, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }

    /**
     * 自分のブラックリストから削除する。
     *
     * @param playerIds ブラックリストから削除したいplayerId(複数可)
     * @param onSuccess API呼び出しが成功した場合に呼び出されるメソッド
     * @param onError API呼び出しが失敗した場合に呼び出されるメソッド
     * @return SakashoAPICallContextインタフェース
     */
    public static SakashoAPICallContext removeFromBlacklist(int[] playerIds,
                                                            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext apiCallContext = new SakashoAPICallContext(callId);
        // Removal mirrors addToBlacklist: the same int[] shape, passed as is.
        BlacklistApi.removeFromBlacklist(playerIds, new CallbackDispatcher(onSuccess, onError, callId));
        return apiCallContext;
    }


}
