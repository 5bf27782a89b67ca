package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.GvgApi;

/**
 * GVG
 *
 */
public class SakashoStrawGvg {
	/**
	 * Private constructor: only static calls are offered.
	 */
	private SakashoStrawGvg() {}

	/**
	 * 戦闘の終了を通知する。
	 * @param bossName 敵
	 * @param stageId ギルドステージID
	 * @param isClear クリアフラグ
	 * @param playerIds 参加者
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext finishBattle(
			String bossName,
			int stageId,
			boolean isClear,
			int[] playerIds,
			String bossDamageAmount,
			String remainParticipateAmount,
			int defenderGuild,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		// A new call id per request lets a caller cancel one battle report without affecting
		// others.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// The two amounts are Strings and are forwarded without parsing, so number formatting is
		// the caller's concern.
		GvgApi.finishBattle(
			bossName,
			stageId,
			isClear,
			playerIds,
			bossDamageAmount,
			remainParticipateAmount,
			defenderGuild,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * 現在のボス詳細を取得。
	 * @param bossName 敵
	 * @param stageId ギルドステージID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getBossDetail(
			String bossName,
			int stageId,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// bossName and stageId are both sent; neither is checked for null or range here.
		GvgApi.getBossDetail(
			bossName,
			stageId,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ボスの防衛履歴を取得
	 * @param ownerGuild オーナーギルド
	 * @param boss ボスID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getDefenceHistory(
			String ownerGuild,
			int boss,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GvgApi.getDefenceHistory(
			ownerGuild,
			boss,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ボスを更新
	 * @param ownerGuild オーナーギルド
	 * @param boss ボス
	 * @param numbers 引数
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext updateBoss(
			String ownerGuild,
			String boss,
			int numbers,
			String availableTimes,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// numbers and availableTimes are forwarded untouched; no conversion between them happens
		// in this method.
		GvgApi.updateBoss(
			ownerGuild,
			boss,
			numbers,
			availableTimes,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ボスの挑戦経緯、結果を取得
	 * @param ownerGuild オーナーギルド
	 * @param boss ボスID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getBattleHistory(
			String ownerGuild,
			int boss,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GvgApi.getBattleHistory(
			ownerGuild,
			boss,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ボスリスト（簡易版）を取得
	 * @param ownerGuild オーナーギルド
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getBossesSummary(
			String ownerGuild,
			int[] isDefeated,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// isDefeated is passed as an array reference, not copied in this method.
		GvgApi.getBossesSummary(
			ownerGuild,
			isDefeated,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ボス対戦のマッチを取得
	 * @param hostUuid ホストのuuid
	 * @param oppnentUuid 対戦相手のuuid
	 * @param boss ボス名
	 * @param availedTime 予約した時間
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getEventMatch(
			String hostUuid,
			String oppnentUuid,
			String boss,
			int[] availedTime,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Both uuids and the boss are forwarded as given; an empty availedTime array is not
		// rejected here.
		GvgApi.getEventMatch(
			hostUuid,
			oppnentUuid,
			boss,
			availedTime,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ボスのプロフィールを更新
	 * @param ownerGuild オーナーギルド
	 * @param boss ボス
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext updateBossProfile(
			String ownerGuild,
			String boss,
			String times,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// times is a String forwarded verbatim; this method does no time parsing.
		GvgApi.updateBossProfile(
			ownerGuild,
			boss,
			times,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

}
