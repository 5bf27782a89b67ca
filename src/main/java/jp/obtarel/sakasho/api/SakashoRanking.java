package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.RankingApi;

/**
 * ランキング機能に関するAPI
 */
public class SakashoRanking {
    /**
     * This is a static facade with no instances.
     */
    private SakashoRanking() {
    }

    /**
     * ランキング項目を取得します<br>
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getRankings(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // Every method takes a new call id and returns its context right away. Results arrive only
        // through the dispatcher bound to that id.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        RankingApi.getRankings(new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 指定したランキング項目に対応する自分のランキング情報を取得します<br>
     * @param rankingId [IN] ランキングID
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getRankingRecord(int rankingId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The ranking id is forwarded unchecked.
        RankingApi.getRankingRecord(rankingId, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 指定したランキングの自分の順位周辺のランキング情報の一覧を取得します<br>
     * @param rankingId [IN] ランキングID
     * @param upperRankNum [IN] 上部ランキング数
     * @param lowerRankNum [IN] 下部ランキング数
     * @param rankNumOffset [IN] 順位オフセット
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getRanksAroundSelf(int rankingId, int upperRankNum, int lowerRankNum, int rankNumOffset, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // upperRankNum, lowerRankNum and rankNumOffset are forwarded in this order without range
        // checks. Swapping them still compiles, since all are ints.
        RankingApi.getRanksAroundSelf(rankingId, upperRankNum, lowerRankNum, rankNumOffset, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 指定ランキング種類の上位ランキング一覧情報を取得します<br>
     * 
     * @param rankingId [IN] ランキングID
     * @param rankType [IN] ランキングの種類：0 .. 全プレイヤー, 1 .. 友達のみ
     * @param rankFrom [IN] ランクFROM
     * @param rankTo [IN] ランクTO
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getTopRanks(int rankingId, int rankType, int rankFrom, int rankTo, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // rankType is expected to be one of RankType.ALL (0) or RankType.FRIEND (1). Other values
        // are not rejected here. rankFrom and rankTo are not checked for order.
        RankingApi.getTopRanks(rankingId, rankType, rankFrom, rankTo, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 指定した項目の自分のスコアを更新します<br>
     * @param rankingId [IN] ランキングID
     * @param score [IN] スコア
     * @param extraData [IN] 付加データ
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext updateRankingScore(int rankingId, double score, String extraData, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The score is a double. extraData may be null, which the shorter overload below relies
        // on.
        RankingApi.updateRankingScore(rankingId, score, extraData, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * ランキング項目に対応するの報酬を獲得します
     * @param rankingId [IN] ランキングID
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext claimRankingRewards(int rankingId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Claiming uses the same one-shot dispatcher. Repeated calls each get their own call id.
        RankingApi.claimRankingRewards(rankingId, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * 指定した項目の自分のスコアを更新します<br>
     * @param rankingId [IN] ランキングID
     * @param score [IN] スコア
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext updateRankingScore(int rankingId, double score, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        // This delegates with null extraData, so both overloads share one id and one request path.
        // No separate call id is taken here.
        return updateRankingScore(rankingId, score, null, onSuccess, onError);
    }

    /**
     * 指定したランキングIDの項目のデータを取得します<br>
     * @param keys [IN] 取得したいランキングデータのAPIキー配列
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getRankingRecordsByKeys(String[] keys, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The keys array is passed as is. Empty or null arrays are not handled in this class.
        RankingApi.getRankingRecordsByKeys(keys, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * ログイン中ユーザの指定したランキングの順位を取得します<br>
     * @param rankingKeys [IN] 取得したいランキングのキー配列
     * @param onSuccess [IN] コールバック
     * @param onError [IN] コールバック
     * @return API call context
     */
    public static SakashoAPICallContext getMyRanks(String[] rankingKeys, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Ranks are looked up by ranking keys rather than numeric ids, unlike getRankingRecord.
        RankingApi.getMyRanks(rankingKeys, new CallbackDispatcher(onSuccess, onError, callId));
        return context;
    }

    /**
     * ランキング種類
     */
    public static class RankType {
        /** 全プレイヤー */
        public static final int ALL = 0;
        /** 友達のみ */
        public static final int FRIEND = 1;
    }
}
