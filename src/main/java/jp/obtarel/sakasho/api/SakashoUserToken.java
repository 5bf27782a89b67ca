/*
 * Exposes static entry points for player creation, device login, account linking through external
 * services and debug-only device edits. Each call that reports a result takes a fresh id from the
 * core SakashoSystem.nextCallId and wraps it in a SakashoAPICallContext that is returned to the
 * caller. It also hands JsonPoster a CallbackDispatcher built from the same id and the caller's
 * success and error callbacks, so the returned context and the callbacks share one id. Overloads
 * without a forceRefresh argument forward false, and the methods returning void take no callbacks,
 * so callers get no result from them.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.JsonPoster;

/**
 * Holds only static members; the nested PlayerStatus and PlayerAccountStatus classes hold int
 * constants, 0 to 2 for player state and negative values for denied access.
 */
public class SakashoUserToken {
	/**
	 * Private so the class is never instantiated; every operation is a static call.
	 */
	private SakashoUserToken() {}

	/**
	 * プレイヤー作成を行います。
	 */
	public static SakashoAPICallContext createPlayer(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// The core SakashoSystem is named in full because the callback types in the signature come
		// from the SakashoSystem of this package; nextCallId supplies the id that ties this
		// request to its callbacks.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		// The context carries only the id, and it is built before the request is issued so that it
		// can be returned whatever JsonPoster does with the dispatcher.
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		// onSuccess and onError are not called here; they travel inside the dispatcher, which
		// carries the same operationId as the returned context.
		JsonPoster.createPlayer(new CallbackDispatcher(onSuccess, onError, operationId));
		// Returned right after JsonPoster.createPlayer returns; the context is the caller's only
		// handle on this request.
		return callback;
	}

	/**
	 * デバイスのプレイヤー状態を取得します。
	 */
	public static SakashoAPICallContext getPlayerStatus(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Follows the same id, context and dispatcher steps as createPlayer, with no other
		// argument sent.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.getPlayerStatus(new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * プレイヤー状態
	 */
	public static class PlayerStatus {
		/** プレイヤー未作成状態 */
		public static final int PLAYER_NOT_CREATED_STATUS = 0;
		/** プレイヤー作成済み状態 */
		public static final int PLAYER_CREATED_STATUS = 1;
		/** プレイヤー移行済み状態 */
		public static final int PLAYER_MIGRATED_STATUS = 2;
	}

	/**
	 * アカウント状態
	 */
	public static class PlayerAccountStatus {
		/** アクセス拒否状態 */
		public static final int SERVER_ACCESS_DENY = -1;
		/** BBSサーバへのアクセス拒否状態 */
		public static final int BBS_SERVER_ACCESS_DENY = -2;
	}

	/**
	 * デバイスのログイン情報を削除します。
	 */
	public static void clearDeviceLoginData() {
		// Takes no callbacks and returns nothing, so the caller cannot observe the outcome;
		// clearDeviceLoginDataWithLog is the variant that reports through callbacks and returns a
		// context.
		JsonPoster.clearDeviceLoginData();
	}

	/**
	 * デバイス名を登録しなおします。
	 * (デバッグビルドでのみ動作します。)
	 *
	 * @param deviceHashed デバイスハッシュ
	 * @param newDeviceName 新しいデバイス名
	 */
	public static void setDeviceName(String deviceHashed, String newDeviceName) {
		// In a non-debug build the call does nothing: nothing is forwarded and no error is raised.
		if(jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
			JsonPoster.setDeviceName(deviceHashed, newDeviceName);
		}
	}
	/**
	 * Same debug-only gate as setDeviceName, forwarding the device hash with a new user token
	 * instead of a name.
	 */
	public static void setUserToken(String deviceHashed, String newUserToken) {
		if(jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
			JsonPoster.setUserToken(deviceHashed, newUserToken);
		}
	}

	/**
	 * 現在登録されているデバイス名を取得します。
	 * (デバッグビルドでのみ動作します。)
	 *
	 * @param deviceHashed デバイスハッシュ
	 */
	public static SakashoAPICallContext getDeviceName(String deviceHashed, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Unlike the other callback methods, the id is fixed at 0 instead of drawn from
		// nextCallId, so the call counter does not advance and every context from this method
		// carries 0.
		final int operationId = 0;
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		// Outside a debug build no request is made and the callbacks are never handed on, yet the
		// context below is still returned.
		if(jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
			JsonPoster.getDeviceName(deviceHashed, new CallbackDispatcher(onSuccess, onError, operationId));
		}
		return callback;
	}
	/**
	 * Mirrors getDeviceName: id 0, a debug-only request, and a context returned in either case.
	 */
	public static SakashoAPICallContext getUserToken(String deviceHashed, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int operationId = 0;
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		if(jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
			JsonPoster.getUserToken(deviceHashed, new CallbackDispatcher(onSuccess, onError, operationId));
		}
		return callback;
	}

	/**
	 * Facebookのアクセストークンを用いて、プレイヤー作成を試みます。
	 * @param fbtoken Facebookのアクセストークン
	 */
	public static SakashoAPICallContext createPlayerFromFacebookToken(String fbtoken, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Overload without forceRefresh, identical to the next method called with forceRefresh
		// false.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromFacebookToken(fbtoken, false, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * fbtoken and forceRefresh are passed to JsonPoster unchanged; no check on the token is made
	 * here, so a null or empty token goes through as given.
	 */
	public static SakashoAPICallContext createPlayerFromFacebookToken(String fbtoken, boolean forceRefresh, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromFacebookToken(fbtoken, forceRefresh, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}


	/**
	 * プレイヤーIDとパスフレーズ(引き継ぎパスワード)でプレイヤー作成を行います。
	 * @param playerId プレイヤーID
	 * @param passphrase パスフレーズ
	 */
	public static SakashoAPICallContext createPlayerFromPassphraseWithPlayerId(int playerId, String passphrase, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Forwards playerId and passphrase with forceRefresh false; the overload below lets the
		// caller choose.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromPassphraseWithPlayerId(playerId, passphrase, false, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}
	/**
	 * Same as the overload above but with the caller's forceRefresh; the id and passphrase reach
	 * JsonPoster without checks.
	 */
	public static SakashoAPICallContext createPlayerFromPassphraseWithPlayerId(int playerId, String passphrase, boolean forceRefresh, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromPassphraseWithPlayerId(playerId, passphrase, forceRefresh, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * Twitterにアクセスし、 プレイヤー作成を試みます。
	 */
	public static SakashoAPICallContext createPlayerFromTwitter(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Sends forceRefresh false; use the next overload to set it.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromTwitter(false, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}
	/**
	 * Only forceRefresh and the dispatcher are sent; no token is taken from the caller for this
	 * route.
	 */
	public static SakashoAPICallContext createPlayerFromTwitter(boolean forceRefresh, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromTwitter(forceRefresh, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * Lineにアクセスし、 プレイヤー作成を試みます。
	 */
	public static SakashoAPICallContext createPlayerFromLine(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Line counterpart of createPlayerFromTwitter, forwarding false for forceRefresh.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromLine(false, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}
	/**
	 * Passes the caller's forceRefresh to JsonPoster.createPlayerFromLine.
	 */
	public static SakashoAPICallContext createPlayerFromLine(boolean forceRefresh, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromLine(forceRefresh, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * Facebookにアクセスし、プレイヤー作成を試みます。
	 */
	public static SakashoAPICallContext createPlayerFromFacebook(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Unlike createPlayerFromFacebookToken, no access token is passed, only forceRefresh false
		// and the dispatcher.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromFacebook(false, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}
	/**
	 * Same as the overload above with the caller's forceRefresh.
	 */
	public static SakashoAPICallContext createPlayerFromFacebook(boolean forceRefresh, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromFacebook(forceRefresh, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * Googleへアクセスし、プレイヤー作成を試みます。
	 * @param onSuccess 成功コールバック
	 * @param onError エラーコールバック
	 */
	public static SakashoAPICallContext createPlayerFromGoogle(boolean forceRefresh, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// There is no overload without forceRefresh for this route, so callers must always supply
		// it.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromGoogle(forceRefresh, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * Game Centerへアクセスし、プレイヤー作成を試みます。
	 * @param forceRefresh 使用されません
	 * @param onSuccess 成功コールバック
	 * @param onError エラーコールバック
	 */
	public static SakashoAPICallContext createPlayerFromGameCenter(boolean forceRefresh, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// forceRefresh is accepted but not passed on: JsonPoster.createPlayerFromGameCenter
		// receives only the dispatcher, so true and false behave the same here.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromGameCenter(new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * Appleへアクセスし、プレイヤー作成を試みます。
	 * @param forceRefresh 使用されません
	 * @param onSuccess 成功コールバック
	 * @param onError エラーコールバック
	 */
	public static SakashoAPICallContext createPlayerFromApple(boolean forceRefresh, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// As with Game Center, forceRefresh is dropped and only the dispatcher reaches
		// JsonPoster.createPlayerFromApple.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromApple(new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * Appleを用いて、プレイヤー作成を試みます。
	 * @param onSuccess 成功コールバック
	 * @param onError エラーコールバック
	 */
	public static SakashoAPICallContext createPlayerFromAppleWithBrowser(boolean useBrowser, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// The boolean here is useBrowser, not forceRefresh, and it is forwarded to
		// JsonPoster.createPlayerFromAppleWithBrowser as given.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.createPlayerFromAppleWithBrowser(useBrowser, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}
	
	/**
	 * Facebook認証用のURLを取得します。
	 */
	public static SakashoAPICallContext getFacebookAuthenticateUrl(boolean forceRefresh, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Returns only the call context, not the URL; any result reaches the caller through the
		// dispatcher built from onSuccess and onError.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.getFacebookAuthenticateUrl(forceRefresh, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * Line認証用のURLを取得します。
	 */
	public static SakashoAPICallContext getLineAuthenticateUrl(boolean forceRefresh, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Same shape as getFacebookAuthenticateUrl, forwarding forceRefresh to the Line variant.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.getLineAuthenticateUrl(forceRefresh, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * Twitter認証用のURLを取得します。
	 */
	public static SakashoAPICallContext getTwitterAuthenticateUrl(boolean forceRefresh, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Twitter variant of the two methods above; forceRefresh is forwarded unchanged.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.getTwitterAuthenticateUrl(forceRefresh, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * Facebookのアプリ紐付けを中断します。
	 */
	public static void cancelCreatePlayerFromFacebookBeforeOauth() {
		// Takes no callbacks and returns void, so from the caller's side the cancellation gives no
		// result back.
		JsonPoster.cancelCreatePlayerFromFacebookBeforeOauth();
	}

	/**
	 * Lineのアプリ紐付けを中断します。
	 */
	public static void cancelCreatePlayerFromLineBeforeOauth() {
		// Same no-callback shape as the Facebook cancel, for Line.
		JsonPoster.cancelCreatePlayerFromLineBeforeOauth();
	}

	/**
	 * Twitterのアプリ紐付けを中断します。
	 */
	public static void cancelCreatePlayerFromTwitterBeforeOauth() {
		// Same no-callback shape, for Twitter.
		JsonPoster.cancelCreatePlayerFromTwitterBeforeOauth();
	}


	/**
	 * ログを残して、デバイスのログイン情報を削除します。
	 */
	public static SakashoAPICallContext clearDeviceLoginDataWithLog(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Callback-reporting counterpart of clearDeviceLoginData: it draws a new id and returns a
		// context, whereas the plain version returns nothing.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.clearDeviceLoginDataWithLog(new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}

	/**
	 * 指定したプレイヤーに切り替えます。
	 * @param userId プレイヤーID
	 */
	public static SakashoAPICallContext switchPlayer(int userId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// userId is forwarded as given; no range or sign check is made here.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.switchPlayer(userId, new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}


	/**
	 * デバイスログインを行います。
	 */
	public static SakashoAPICallContext activateDevice(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		// Takes no arguments beyond the callbacks; the same id links the returned context and the
		// dispatcher.
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		JsonPoster.activateDevice(new CallbackDispatcher(onSuccess, onError, operationId));
		return callback;
	}
}
