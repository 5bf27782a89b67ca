package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.GuildUnionApi;

/**
 * ギルド対抗のとき参加してるギルドを操作
 *
 */
public class SakashoStrawGuildUnion {
	/**
	 * Private constructor: only static calls are offered.
	 */
	private SakashoStrawGuildUnion() {}

	/**
	 * ギルド対抗のギルドに所属しているユーザのIDを全て取得。
	 * @param guildUnionId ギルド対抗のID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getMemberIds(
			int guildUnionId,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		// Each call gets a fresh id, so two calls with the same guildUnionId are still tracked and
		// cancelled separately.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildUnionApi.getMembersByGuildUnion(
			guildUnionId,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ギルド対抗イベントに参加中のギルドのIDを取得します。
	 * @param guildId ギルドID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getId(
			int guildId,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildUnionApi.getGuildUnionIdByGuild(
			guildId,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ギルド対抗ミッションのギルド進捗を取得します。
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getMissionProgress(
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// This takes no event or guild argument, so which guild's progress comes back is decided
		// beyond this call.
		GuildUnionApi.getMissionProgress(
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ギルド対抗ミッションのギルド進捗を更新します。
	 * @param missions 進捗のミッションIDと累積値
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext postMissionProgress(
			int[] missions,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// missions is forwarded as is; no length or pairing check is made on it here.
		GuildUnionApi.postMissionProgress(
			missions,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

}
