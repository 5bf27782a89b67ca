package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.ThreadApi;

public class SakashoStrawBbs {

	/**
	 * Static-only facade; the private constructor prevents instantiation.
	 */
	private SakashoStrawBbs() {
		// intentionally empty
	}

	/**
	 * スレッド取得
	 * <p>
	 * 対象ゲームに紐づくスレッド情報を取得します。
	 * </p>
	 *
	 * @param threadType スレッドタイプ
	 * @param threadId スレッドID
	 * @param playerIds スレッド所有プレイヤー
	 * @param offset 取得範囲 何番目から取得するか
	 * @param limit 最大取得件数
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildThread(
			String threadType,
			String threadId,
			String playerIds,
			int offset, int limit,
			OnSuccess success, OnError e) {

		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// playerIds is a single String; offset and limit are passed unchecked, so paging rules are
		// whatever ThreadApi applies.
		ThreadApi.getThreads(threadType, threadId,
				playerIds,
				offset, limit,
				new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}
}
