/*
 * Public entry point over the core SakashoSystem: it initializes with a server mode and content
 * version, forwards lifecycle calls (pause, resume, finish), the logger, the active game id and
 * call cancellation, and declares the callback interfaces the API wrappers take. Most methods
 * delegate directly; initialize turns the enum into its server code and sends the same SDK version
 * string that getSDKVersionNumber returns.
 */
package jp.obtarel.sakasho.api;

import android.app.Activity;

import unnamed.ContentVersion;
import unnamed.SakashoLoggerHolder;

public class SakashoSystem {
	private SakashoSystem() {}

	/**
	 * Each mode carries a distinct int code, so a lookup by code in enumOf matches at most one
	 * entry.
	 */
	public static enum ServerMode {
		SANDBOX(0),
		PRODUCTION(1),
		_RESERVED0(1000),
		_RESERVED1(1001),
		_RESERVED2(2000),
		_RESERVED3(2001),
		_RESERVED4(10000),
		_RESERVED5(10001),
		;
		private int serverCode;
		ServerMode(int serverCode) {
			this.serverCode = serverCode;
		}
		/**
		 * 内部で使用。サーバ通信時に値を取り出すのに使う。
		 *
		 * @return int値
		 */
		public final int asInt() {
			return serverCode;
		}
		/**
		 * 内部で使用。サーバ通信してきたデータをenumへ変換するのに使う。
		 *
		 * @param inServerCode サーバのデータ
		 * @return ServerMode
		 */
		public static ServerMode enumOf(int inServerCode) {
			// The scan runs over values(); for an unknown code, such as 5, no entry matches and
			// null is returned, so callers must check for null.
			for (ServerMode entry : values()) {
				if (entry.serverCode == inServerCode) {
					return entry;
				}
			}
			return null;
		}
	}

	/**
	 * @return true on success
	 */
	public static boolean initialize(
			Activity activity,
			ServerMode serverMode,
			String gameId,
			String gameName) {
		// This overload fills in ContentVersion.V1 as the content version.
		return SakashoSystem.initialize(activity, serverMode, gameId, gameName, ContentVersion.V1);
	}

	/**
	 * 初期化
	 * @param activity 必要なので渡してください
	 * @param serverMode サーバターゲット
	 * @param gameId ゲームID
	 * @param gameName ゲーム名
	 * @param contentVersion コンテンツバージョン
	 * @return true on success
	 */
	public static boolean initialize(
			Activity activity,
			ServerMode serverMode,
			String gameId,
			String gameName,
			ContentVersion contentVersion) {
		// serverMode and contentVersion are dereferenced here, so passing null for either throws a
		// NullPointerException.
		return jp.obtarel.sakasho.core.SakashoSystem.initialize(
				activity,
				"Java",
				"1.118.0",
				serverMode.asInt(),
				gameId,
				gameName,
				contentVersion.value);
	}

	/**
	 * 初期化で設定した値をリセットする
	 */
	public static void finish() {
		jp.obtarel.sakasho.core.SakashoSystem.finish();
	}

	/**
	 * コンソールログを出力するロガー
	 * @param logger ロガー
	 */
	public static void setLogger(SakashoLogger logger) {
		// A null logger goes to the core as null instead of being wrapped in a holder.
		jp.obtarel.sakasho.core.SakashoSystem.setLogger(logger != null ? new SakashoLoggerHolder(logger) : null);
	}

	public static void pause() {
		jp.obtarel.sakasho.core.SakashoSystem.pause();
	}

	public static void resume() {
		jp.obtarel.sakasho.core.SakashoSystem.resume();
	}

	/**
	 * @return ビルドID
	 */
	public static String getBuildId() {
		return jp.obtarel.sakasho.core.SakashoSystem.getBuildId();
	}

	/**
	 * @param gameId アクティブにするゲームID
	 */
	public static void setActiveGameId(String gameId) {
		jp.obtarel.sakasho.core.SakashoSystem.setActiveGameId(gameId);
	}

	/**
	 * @param request コンテキスト
	 * @return キャンセルを要求した場合true
	 */
	public static boolean cancelAPICall(int request) {
		// Only positive ids reach the core; cancelAPICall(0) or a negative id returns false
		// without any call. A true result means cancellation was requested, not that the call
		// stopped.
		if (0 < request) {
			jp.obtarel.sakasho.core.SakashoSystem.cancelAPICall(request);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return 接続中のゲームID
	 */
	public static String getConnectingGameId() {
		return jp.obtarel.sakasho.core.SakashoSystem.getConnectingGameId();
	}

	public static String getSDKVersionNumber() {
		return "1.118.0";
	}

	/**
	 * Error callback type that every wrapper passes into CallbackDispatcher.
	 */
	public interface OnError {
		void onError(SakashoError error);
	}

	/**
	 * A successful result arrives as a single String.
	 */
	public interface OnSuccess {
		void onSuccess(String result);
	}
}
