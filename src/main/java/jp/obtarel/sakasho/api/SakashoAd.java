package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.AdApi;
import unnamed.CallbackDispatcher;

/**
 * This class contains static methods for sending ad event log.
 *
 * 広告のイベントを発行するメソッドが定義されたstaticクラスです。
 */
public class SakashoAd {
	/**
	 * Holds only static calls and is never instantiated.
	 */
	private SakashoAd() {
	}
	/**
	 * Send event of application "launch"
	 *
	 * アプリケーション"起動"のイベントを発行します。
	 *
	 * @param  trackingParameter    Tracking parameter of the ads network
	 */
	public static void sendLaunchEvent(String trackingParameter) {
		// This event call returns nothing and takes no callbacks, so a failure cannot be seen by
		// the caller.
		AdApi.sendLaunchEvent(trackingParameter);
	}
	/**
	 * Send event of application "resume"
	 *
	 * アプリケーション"レジューム"のイベントを発行します。
	 *
	 * @param  trackingParameter    Tracking parameter of the ads network
	 */
	public static void sendResumeEvent(String trackingParameter) {
		AdApi.sendResumeEvent(trackingParameter);
	}
	/**
	 * Send event of application free type "analytics"
	 *
	 * アプリケーションアナリティクス"分析"のイベントを発行し、解析データを収集します。
	 *
	 * @param  analyticsParameterChar1    Analytics parameter
	 * @param  analyticsParameterChar2    Analytics parameter
	 */
	public static void sendAnalyticsEvent(String analyticsParameterChar1, String analyticsParameterChar2) {
		// Both analytics parameters are passed to AdApi exactly as given.
		AdApi.sendAnalyticsEvent(analyticsParameterChar1, analyticsParameterChar2);
	}
	/**
	 * Set ads network tracking parameter "optparam"
	 *
	 * 広告ネットワークからのトラッキング後に遷移するURLの設定をします。
	 *
	 * @param  URL    Url of destination
	 */
	public static void setLaunchURL(String URL){
		// Only stores the launch URL. No event is sent by this call.
		AdApi.setLaunchURL(URL);
	}
	/**
	 * Send event of application "launch" without browser tracking service
	 *
	 * ブラウザを経由しないOSのトラッキングサービス("optoutparam"が付与されたappURL)と連携し、
	 * アプリケーション"起動"のイベントを発行します。
	 *
	 * @param  URL    Url of destination
	 */
	public static void sendLaunchEventWithoutBrowserTracking(String URL){
		AdApi.sendLaunchEventWithoutBrowserTracking(URL);
	}
	
	/**
	 * Send event of application "launch" with FOX
	 * 
	 * 広告ネットワークFOXからのトラッキング後に遷移するURLを設定し、
	 * アプリケーション"起動"のイベントを発行します。
	 * 
	 * @param  URL	Url of destination
	 */
	public static void sendLaunchEventWithFOX(String URL){
		AdApi.sendLaunchEventWithFOX(URL);
	}

	/**
	 * Fetch DUID
	 *
	 * DUIDを取得する
	 *
	 * @param  onSuccess A callback for on success
	 * @param  onError   A callback for on error
	 * @return           Context object of this method call
	 */
	public static SakashoAPICallContext getDUID(OnSuccess onSuccess, OnError onError){
		// Unlike the other calls in this class, getDUID is asynchronous and reports through
		// callbacks tied to the call id.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		AdApi.getDUID(new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}

	/**
	 * Set ads network tracking parameter "optparam" with FOX
	 *
	 * 広告ネットワークからのトラッキング後に遷移するURLの設定をします(FOXも含める)。
	 * @param url Url of destination
	 */
	public static void setLaunchURLWithFOX(String url) {
		// Stores the URL only, like setLaunchURL, but in the FOX variant.
		AdApi.setLaunchURLWithFOX(url);
	}

	/**
	 * Send event of application "resume" with FOX
	 * 
	 * 広告ネットワークFOXからのトラッキング後に遷移するURLを設定し、
	 * アプリケーション"レジューム"のイベントを発行します。
	 * 
	 * @param url Url of destination
	 */
	public static void sendResumeEventWithFOX(String url) {
		AdApi.sendResumeEventWithFOX(url);
	}
}
