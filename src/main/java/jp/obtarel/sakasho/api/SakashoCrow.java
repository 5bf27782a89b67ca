package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.CrowApi;

/**
 * Crowアカウントとのアカウント連携をする場合に使用するAPIです。
 * 連携処理にはCrowアカウントのプレイヤーキーとトークンが必要です。
 *
 * @see SakashoSession
 *
 *
 */
public class SakashoCrow  {

    /**
     * Static-only API; the private constructor blocks instances.
     */
    private SakashoCrow(){}

    /**
     * Crowプレイヤーのためにプレイヤーを作成して連携する。
     *
     * @param crowPlayerKey トークンに対応するプレイヤーキー
     * @param crowPlayerToken クライアントプラグイン(Crow)から取得できる認証トークン
     * @param force 強制的に連携する場合はtrue
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext createPlayerFromCrowPlayerKeys(String crowPlayerKey, String crowPlayerToken, boolean force, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError)
    {
        // Same request-id pattern as the other APIs: the id ties the returned context to the
        // dispatcher's callbacks.
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        // The force flag is passed through to CrowApi.createPlayer unchanged.
        CrowApi.createPlayer(crowPlayerKey, crowPlayerToken, force, new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }

    /**
     * Crowプレイヤーのためにプレイヤーを連携する。
     *
     * @param crowPlayerKey トークンに対応するプレイヤーキー
     * @param crowPlayerToken クライアントプラグイン(Crow)から取得できる認証トークン
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext linkWithCrowPlayerKeys(String crowPlayerKey, String crowPlayerToken, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError)
    {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        CrowApi.link(crowPlayerKey, crowPlayerToken, new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }

    /**
     * 連携済みアカウントを検索する
     *
     * @param pageKeys 検索に使用するキー
     * @param searchKeys 検索に使用するキーの配列
     * @param onSuccess 成功時に呼び出されるcallback
     * @param onError 失敗時のエラー回収callback
     * @return 呼び出しのコンテキスト
     */
    public static SakashoAPICallContext searchLinkedPlayers(String pageKeys, String[] searchKeys, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError)
    {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext ctx = new SakashoAPICallContext(requestId);
        // pageKeys is a single string while searchKeys is an array; both are passed to
        // CrowApi.searchLinkedPlayers without checks.
        CrowApi.searchLinkedPlayers(pageKeys, searchKeys, new CallbackDispatcher(onSuccess, onError, requestId));
        return ctx;
    }

}
