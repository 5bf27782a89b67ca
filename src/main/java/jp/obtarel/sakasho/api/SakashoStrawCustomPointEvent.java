package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.GuildScoreApi;

/**
 * カスタムポイントイベント
 *
 */
public class SakashoStrawCustomPointEvent {

	/**
	 * Static-only facade; the private constructor prevents instantiation.
	 */
	private SakashoStrawCustomPointEvent() {
		// intentionally empty
	}

	/**
	 * ギルド総合スコアの取得
	 * <p>
	 * 所属ギルドの総合スコア、順位、ギルドメンバーの個人スコアを取得します。
	 * </p>
	 *
	 * @param eventId イベントID
	 * @param guildId ギルドID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildTotalScore(int eventId, int guildId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// eventId and guildId are passed through as the caller gives them.
		GuildScoreApi.getGuildTotalScore(eventId, guildId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * メンバースコアの送信
	 * <p>
	 * 自身スコア（個人スコア）を登録します。
	 * </p>
	 *
	 * @param eventId イベントID
	 * @param guildId ギルドID
	 * @param score スコア
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 * @see SakashoStrawCustomPointEvent#getGuildTotalScore(int,int, OnSuccess, OnError) ギルド総合スコアの取得
	 */
	public static SakashoAPICallContext postGuildMemberScore(int eventId, int guildId, int score, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Despite the method name, this calls postGuildTotalScore; eventId, guildId and score are
		// three adjacent ints, so swapping them would still compile.
		GuildScoreApi.postGuildTotalScore(eventId, guildId, score, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルドランキングの取得（ランキングTOP）
	 * <p>
	 * 上位のギルド順位、ギルドスコアを取得します。
	 * </p>
	 *
	 * @param eventId イベントID
	 * @param targetRank 取得する順位
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildRankingsTop(int eventId, int targetRank, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildScoreApi.getGuildRankingsTop(eventId, targetRank, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルドランキングの取得（範囲指定ランキング）
	 * <p>
	 * 指定したギルド順位の範囲で、ギルド順位、ギルドスコアを取得します。
	 * </p>
	 *
	 * @param eventId イベントID
	 * @param guildId ギルドID
	 * @param from ランキングの取得範囲高の順位値
	 * @param to ランキングの取得範囲低の順位値
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildRankingsAround(int eventId,
																int guildId,
																int from,
																int to,
																OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// from and to are sent as given; neither their order nor their sign is checked here.
		GuildScoreApi.getGuildRankingsAround(eventId, guildId, from, to, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * リアルタイムでのギルドランキング取得
	 * <p>
	 * 現在の所属ギルドランキングを取得します。
	 * </p>
     * @param eventId イベントID
     * @param guildId ギルドID
     * @param success 成功時のコールバック
     * @param e 失敗時のコールバック
     * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildRealtimeRanking(int eventId, int guildId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Same shape as getGuildRankingsTop but a different endpoint; only the API call tells
		// the two apart.
		GuildScoreApi.getGuildRealtimeRanking(eventId, guildId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

}
