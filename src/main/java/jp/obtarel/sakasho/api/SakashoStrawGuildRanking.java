package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.GuildRankingApi;

/**
 * ギルド対抗ランキング
 *
 */
public class SakashoStrawGuildRanking {
	/**
	 * Private constructor: this class is only a holder of static calls and is never instantiated.
	 */
	private SakashoStrawGuildRanking() {}

	/**
	 * ギルドランキングのスコアを取得します。
	 * @param rulesetId ルールID
	 * @param guildIds ギルドID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getGuildRankingScores(
			String rulesetId,
			int[] guildIds,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		// The call id is taken before the request is sent so the returned context and the
		// dispatcher share the same id.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// The request is handed off and this method returns at once; results arrive only through
		// success or e.
		GuildRankingApi.getGuildScores(
			rulesetId,
			guildIds,
			new CallbackDispatcher(success, e, callId)
		);
		// The context is returned even though the request may still be in flight; its id is what a
		// cancel call needs.
		return context;
	}

	/**
	 * 自分の所属ギルドと周辺のギルドのランキングを取得します。
	 * @param rulesetId ランキングのID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getRankingAroundMyGuild(
			String rulesetId,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildRankingApi.getAroundRanking(
			rulesetId,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ギルドメンバー全員のランキングスコアを更新し保存します。
	 * @param rulesetId ルールID
	 * @param score スコア
	 * @param myGuildScoreUniqueKey 自身のギルドスコアのユニークキー
	 * @param myGuildScore 自身のギルドスコア
	 * @param names 表示用名前
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext updateAllMemberRankingScoreAndSave(
			String rulesetId,
			int score,
			String myGuildScoreUniqueKey,
			int myGuildScore,
			String[] names,
			String playerSavedData,
			boolean replace,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Every argument is passed through unchanged; no range check happens here.
		GuildRankingApi.postScore(
			rulesetId,
			score,
			myGuildScoreUniqueKey,
			myGuildScore,
			names,
			playerSavedData,
			replace,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ギルドの現在のメンバーとそのスコアを取得します。
	 * @param rulesetId ルールID
	 * @param playerIds プレイヤーID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getMembersScore(
			String rulesetId,
			int[] playerIds,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// playerIds is passed as the same array reference, so changing it after this call may affect
		// what is sent.
		GuildRankingApi.getMemberScores(
			rulesetId,
			playerIds,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * 上位ギルドのランキングを取得します。
	 * @param rulesetId ルールID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getTopGuildRanking(
			String rulesetId,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildRankingApi.getTopRanking(
			rulesetId,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

}
