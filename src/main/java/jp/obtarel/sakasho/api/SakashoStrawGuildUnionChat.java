/*
 * Sends guild-union chat operations (delete, fetch past messages, post) to GuildUnionChatApi and
 * hands results back through callbacks. Each method takes a fresh call id from the core
 * SakashoSystem, wraps it in a context that is returned at once, and gives the server call a
 * CallbackDispatcher holding that same id with the success and error callbacks. No argument is
 * checked or changed here.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.GuildUnionChatApi;

/**
 * ギルド対抗のときだけ使えるチャット
 *
 */
public class SakashoStrawGuildUnionChat {
	private SakashoStrawGuildUnionChat() {}

	/**
	 * チャットメッセージを削除
	 * @param guildId ギルドID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext deleteChatMessage(
			String guildId,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		// The id is taken before the request starts so the returned context and the dispatcher
		// share the same value.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildUnionChatApi.deleteMessage(
			guildId,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * 同盟ギルドの過去チャットメッセージを取得。
	 * @param guildId ギルドID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getChatMessage(
			String guildId,
			int lastChatId,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// lastChatId is forwarded as given, with no bounds or sign check in this method.
		GuildUnionChatApi.getMessages(
			guildId,
			lastChatId,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ギルドチャットメッセージを保存
	 * @param guildId ギルドID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext saveChatMessage(
			String guildId,
			String imageTag,
			int playerId,
			int createdAt,
			int userRank,
			boolean flag,
			int isAdmin,
			int tag,
			String unionGuildId,
			int type,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// The ten values are passed by position; playerId, createdAt and userRank are adjacent
		// ints, so swapping them would still compile but send wrong data.
		GuildUnionChatApi.postMessage(
			guildId,
			imageTag,
			playerId,
			createdAt,
			userRank,
			flag,
			isAdmin,
			tag,
			unionGuildId,
			type,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

}
