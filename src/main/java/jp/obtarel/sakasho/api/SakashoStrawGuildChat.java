package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.ChatMessageApi;

/**
 * ギルドチャット
 *
 */
public class SakashoStrawGuildChat {

	/**
	 * Static-only facade; the private constructor prevents instantiation.
	 */
	private SakashoStrawGuildChat() {
		// intentionally empty
	}

	/**
	 * チャット削除
	 * <p>
	 * チャットIDを指定してチャットを削除します。
	 * </p>
	 *
	 * @param chatId 削除したいチャットID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext deleteChatMessage(String chatId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// This mirrors SakashoStrawChat, and deletion is again routed
		// through deleteChatMessage.
		ChatMessageApi.deleteChatMessage(chatId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * チャット取得
	 * <p>
	 * 最新のチャットを取得します。<br>
	 * </p>
	 *
	 * @param channelId チャットチャンネルのID
	 * @param limit 最大取得件数
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getChatMessage(String channelId,
														int limit,
														OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Identical to the plain chat version.
		ChatMessageApi.getChatMessages(channelId,limit, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * チャット投稿
	 * <p>
	 * ユーザーのチャットを投稿します。
	 * </p>
	 *
	 * @param channelId チャットチャンネルのID
	 * @param sentAt チャットデバイスからの送信時刻
	 * @param message 投稿内容
	 * @param level 発言者のレベル
	 * @param hidePlayerName プレイヤー名を非表示にするかどうか
	 * @param countdown カウントダウンをするかどうか
	 * @param cityId 投稿者の国ID
	 * @param title 件名
	 * @param sortOrder ソート順
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext saveChatMessage(String channelId,
														int sentAt,
														String message,
														int level,
														int hidePlayerName,
														boolean countdown,
														int cityId,
														String title,
														int sortOrder,
														OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// The same call as the non-guild postChatMessage.
		ChatMessageApi.postChatMessage(channelId, sentAt, message, level, hidePlayerName, countdown, cityId, title,sortOrder, new unnamed
				.CallbackDispatcher(success, e, callId));
		return context;
	}

}
