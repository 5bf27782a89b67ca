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
	 * @param disabledRunning 連動無効化フラグ
	 * @param time 差分データ時間
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildTotalScore(int disabledRunning, int time, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// disabledRunning is an int flag, not a boolean; it is passed through as the caller gives
		// it.
		GuildScoreApi.getGuildTotalScore(disabledRunning, time, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * メンバースコアの送信
	 * <p>
	 * 自身スコア（個人スコア）を登録します。
	 * </p>
	 *
	 * @param diffScore 差分スコア
	 * @param currentTime 登録時の合算スコア
	 * @param disabledRunning 連動無効化フラグ
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 * @see SakashoStrawCustomPointEvent#getGuildTotalScore(int,int, OnSuccess, OnError) ギルド総合スコアの取得
	 */
	public static SakashoAPICallContext postGuildMemberScore(int diffScore, int currentTime, int disabledRunning, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Despite the method name, this calls postGuildTotalScore; diffScore, currentTime and
		// disabledRunning are three adjacent ints, so swapping them would still compile.
		GuildScoreApi.postGuildTotalScore(diffScore, currentTime, disabledRunning, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルドランキングの取得（ランキングTOP）
	 * <p>
	 * 上位のギルド順位、ギルドスコアを取得します。
	 * </p>
	 *
	 * @param disabledRunning 連動無効化フラグ
	 * @param indication 履歴取得指定
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildRankingsTop(int disabledRunning, int indication, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildScoreApi.getGuildRankingsTop(disabledRunning, indication, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルドランキングの取得（範囲指定ランキング）
	 * <p>
	 * 指定したギルド順位の範囲で、ギルド順位、ギルドスコアを取得します。
	 * </p>
	 *
	 * @param rankRangeTop  自ギルドから算出するランキングの取得範囲高の順位値
	 * @param rankRangeLow 自ギルドから算出するランキングの取得範囲低の順位値
	 * @param disabledRunning 連動無効化フラグ
	 * @param indication 履歴取得指定
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildRankingsAround(int rankRangeTop,
																int rankRangeLow,
																int disabledRunning,
																int indication,
																OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// rankRangeTop and rankRangeLow are positions relative to the caller's own guild; neither
		// their order nor their sign is checked here.
		GuildScoreApi.getGuildRankingsAround(rankRangeTop, rankRangeLow, disabledRunning, indication, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * リアルタイムでのギルドランキング取得
	 * <p>
	 * 現在の所属ギルドランキングを取得します。
	 * </p>
     * @param disabledRunning 連動無効化フラグ
     * @param indication 履歴取得指定
     * @param success 成功時のコールバック
     * @param e 失敗時のコールバック
     * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildRealtimeRanking(int disabledRunning, int indication, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Same arguments as getGuildRankingsTop but a different endpoint; only the API call tells
		// the two apart.
		GuildScoreApi.getGuildRealtimeRanking(disabledRunning, indication, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

}
