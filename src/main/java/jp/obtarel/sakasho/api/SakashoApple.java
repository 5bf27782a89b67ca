package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.AppleApi;
import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;

/**
 * This class contains static methods for linking with Apple.
 * 
 * AppleのIDと連携するメソッドが定義されたstaticクラスです。
 */
public class SakashoApple {

	/**
	 * Holds only static calls and is never instantiated.
	 */
	private SakashoApple() {
	}

	/**
	 * Get the linkage status with Apple.
	 * 
	 * AppleのIDとAppleが連携されているかどうかを取得します。
	 * 
	 * @param onSuccess A callback for on success
	 * @param onError   A callback for on error
	 * @return          Context object of this method call
	 */
	public static SakashoAPICallContext getAppleLinkageStatus(OnSuccess onSuccess, OnError onError) {
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Asynchronous. The result arrives through the callbacks bound to this call id.
		AppleApi.getAppleLinkageStatus(new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}

	/**
	 * Link the current player with Apple. 
	 * Not implemented; the error callback is always invoked.
	 * 
	 * (現在未実装)連携対象のPlayerをAppleのIDと連携します。
	 * 
	 * @param roundTrip currently unused
	 * @param onSuccess A callback for on success
	 * @param onError   A callback for on error
	 * @return          Context object of this method call
	 */
	public static SakashoAPICallContext linkWithApple(boolean roundTrip, OnSuccess onSuccess, OnError onError) {
		// A call id is still used and a context returned, so callers handle this call like any
		// other request.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Always fails with NOT_IMPLEMENTED. roundTrip and onSuccess are never used.
		ErrorNotifier.notifyError(new CallbackDispatcher(onSuccess, onError, callId), ErrorCodes.NOT_IMPLEMENTED, null);
		return context;
	}

	/**
	 * Unlink the player from Apple id. 
	 * 
	 * 連携しているAppleIDとPlayerの連携を解除します。
	 * 
	 * @param onSuccess A callback for on success
	 * @param onError   A callback for on error
	 * @return          Context object of this method call
	 */	public static SakashoAPICallContext unlinkApple(OnSuccess onSuccess, OnError onError) {
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Asynchronous unlink. The result arrives through the callbacks bound to this call id.
		AppleApi.unlinkApple(new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}

}
