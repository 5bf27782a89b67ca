package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.AppleBrowserApi;
import unnamed.CallbackDispatcher;

/**
 * This class contains methods for linking with Apple.
 * AppleID とSakasho Core が連携するメソッドが定義されたinterface を生成するクラスです。
 */
public class SakashoAppleWithBrowser {

	/**
	 * Holds only static calls and is never instantiated.
	 */
	private SakashoAppleWithBrowser() {
	}

	/**
	 * Link the current player with Apple.
	 * This method must be called twice or more.
	 *
	 * Playerに対してAppleのIDを連携させます。このメソッドは2回以上呼ばれなければなりません。
	 *
	 * 1. For the first time, if the current player is not linked with Apple, the browser opens.
	 * For applying the key-value, the API link_with_appleX is executued asynchronously.
	 * If the browser overlook the appKey(*) , the state is changed to suspended state.
	 *
	 * 1回目の呼び出し時に、アプリと連携されていなかった場合、WebBrowser(Safari)を開きます。
	 * 共通パラメータを適用後、サーバー側でlink_with_appleXが非同期に実行されます。
	 * ブラウザ上でappKeyを見失う(*)と、lock状態に遷移します。
	 *
	 * 2. For the second time, the lock state is released. If the current player is not linked with Apple,
	 * the response data is kept at the local.
	 * If the current player is with Apple, then the related achievement is unlocked and error never occurred.
	 *
	 * 2回目の呼び出し時に、lock状態は解除されます。まだ連携されていなかった場合、アプリ側のローカルにレスポンスを保持しておきます。
	 * すでに連携されていた場合は、アチーブメントが解除されますが、エラーは発生しません。（API一覧を見ていただき参照）
	 *
	 * @param  discordAfterLinking  whether a player moves discord page after linking with apple(未実装).
	 * @param  onSuccess A callback for onsuccess return
	 * @param  onError   A callback for onerror return
	 * @return           Context object of this method call
	 */
	public static SakashoAPICallContext linkWithApple(boolean discordAfterLinking, OnSuccess onSuccess, OnError onError) {
		// Per the doc, the first call may open the browser and the second call completes the link.
		// Each call gets its own call id.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		AppleBrowserApi.linkWithApple(discordAfterLinking, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}

	/**
	 * It return a result of Apple linkage that occurs when the end-user(Player) is logged in.
	 * 
	 * ユーザーのログイン時に発生したApple連携の結果を返します。
	 */
	public static void callLinkWithAppleAfterOauth(){
		// Takes no callbacks or call id. The result goes to callbacks that AppleBrowserApi set up
		// earlier.
		AppleBrowserApi.callLinkWithAppleAfterOauth();
	}
	
	/**
	 * return callbacks for Player creation that occurs when login.
	 * 
	 * ユーザーのログイン時に発生したPlayer作成のコールバックを返します。
	 */
	public static void callCreatePlayerFromAppleWithBrowserAfterOauth(){
		// Like callLinkWithAppleAfterOauth, it only triggers callbacks that are already
		// registered.
		AppleBrowserApi.callCreatePlayerFromAppleWithBrowserAfterOauth();
	}
}
