package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.RegularRankingApi;

/**
 * ランキング機能に関するAPI
 */
public class SakashoRegularRanking {
    /**
     * This is a static facade with no instances.
     */
    private SakashoRegularRanking() {
    }

    /**
     * ランキングカテゴリを取得します
     * @param startsAt [IN] 取得開始日時
     * @param endsAt [IN] 取得終了日時
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getRegularRankingCategories(int startsAt, int endsAt, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // startsAt and endsAt are int timestamps. Their order is not validated before sending.
        RegularRankingApi.getRegularRankingCategories(startsAt, endsAt, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 対応するグループ種類のランキングを取得します<br>
     * @param categoryKey [IN] ランキングカテゴリのキー
     * @param type [IN] ランキング種類: 0 .. 全体 1 .. 友人内
     * @param startsAt [IN] 取得開始日時
     * @param endsAt [IN] 取得終了日時
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getRegularRankings(String categoryKey, int type, int startsAt, int endsAt, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // type is 0 for all players and 1 for friends. The shorter overload fixes it at 0.
        RegularRankingApi.getRegularRankings(categoryKey, type, startsAt, endsAt, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * ランキングIDを指定して、ランキング上位のデータを取得します<br>
     * @param rankingKey [IN] ランキングのキー
     * @param withFriendsKey [IN] 友人のランキングも返却するかを示すフラグ
     * @param fromRank [IN] 取得開始順位
     * @param toRank [IN] 取得終了順位
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getRegularRankingTopRanks(String rankingKey, String withFriendsKey, int fromRank, int toRank, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // withFriendsKey is a string, not a boolean, and is forwarded unchanged.
        RegularRankingApi.getRegularRankingTopRanks(rankingKey, withFriendsKey, fromRank, toRank, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * ランキングIDとターゲットIDを指定して、ターゲット結果周辺のデータを取得します<br>
     * @param rankingKey [IN] ランキングのキー
     * @param targetKey [IN] ターゲットのキー
     * @param targetTimestamp [IN] 取得対象日時
     * @param order [IN] ランキング並び順
     * @param adjacentRanks [IN] ターゲット周辺の取得件数
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getRegularRankingRanksAroundTarget(String rankingKey, String targetKey, int targetTimestamp, int order, Integer adjacentRanks, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // adjacentRanks is boxed, so null can be passed through to leave the count unspecified.
        // order takes the RankingOrder values.
        RegularRankingApi.getRegularRankingRanksAroundTarget(rankingKey, targetKey, targetTimestamp, order, adjacentRanks, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 対応するグループ種類のランキングを取得します<br>
     * @param categoryKey [IN] ランキングカテゴリのキー
     * @param startsAt [IN] 取得開始日時
     * @param endsAt [IN] 取得終了日時
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getRegularRankings(String categoryKey, int startsAt, int endsAt, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // This delegates with type 0, the overall ranking. It does not take its own call id; the
        // callee does.
        return getRegularRankings(categoryKey, SakashoRanking.RankType.ALL, startsAt, endsAt, onSuccess, onError);
    }

    /**
     * ランキング並び順
     */
    public static class RankingOrder {
        /**
         * 指定しない
         */
        public static final int NONE = 0;
        /**
         * 任意の順位のidに対する昇順
         */
        public static final int TARGET_ID_ASC = 1;
        /**
         * 任意の順位のidに対する降順
         */
        public static final int TARGET_ID_DESC = 2; 
    }
}
