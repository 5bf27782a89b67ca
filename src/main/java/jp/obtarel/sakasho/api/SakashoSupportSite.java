package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.SupportSiteApi;

/**
 * サポートサイトや、URL作成 系のAPI
 *
 */
public class SakashoSupportSite {
	/**
	 * Private constructor: only static calls are offered.
	 */
	private SakashoSupportSite() {}

	/**
	 * トークンを取得
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getToken(
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		// Every method in this class follows the same order: take an id, build the context, send
		// with a dispatcher bound to that id, then return the context.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// No result is returned directly; the token is delivered only to success.
		SupportSiteApi.getToken(
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * 告知・更新情報
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getInformationURL(
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		SupportSiteApi.getInformationURL(
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * お問い合わせ
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getInquiryURL(
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		SupportSiteApi.getInquiryURL(
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ご意見箱
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getOpinionURL(
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		SupportSiteApi.getOpinionURL(
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * 共通テンプレートのURL
	 * @param kind 形態
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getCommonTemplateURL(
			String kind,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// kind is forwarded unchanged; this method accepts any string, including null.
		SupportSiteApi.getCommonTemplateURL(
			kind,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * 通貨IDごとの残りを表示するURL
	 * @param options 通貨IDの配列
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getRemainingForCurrencyIdsURL(
			int[] options,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// An empty options array is forwarded as is; no check on its length is made here.
		SupportSiteApi.getRemainingForCurrencyIdsURL(
			options,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * 制限付きプレイヤーデータのURL
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getConstrainedPlayerDataURL(
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		SupportSiteApi.getConstrainedPlayerDataURL(
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * 制限付きプレイヤーデータを編集するためのURL
	 * @param token トークン
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getConstrainedPlayerDataEditURL(
			String token,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// token is passed straight through; this method does not check it for null or empty.
		SupportSiteApi.getConstrainedPlayerDataEditURL(
			token,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * オリジナルフォームを描画するためのURL
	 * @param kind 形態
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getOriginalTemplateURL(
			String kind,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		SupportSiteApi.getOriginalTemplateURL(
			kind,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * 違反報告フォーム
	 * @param violationType 違反の種類
	 * @param targetPlayerId 通報対象のプレイヤーのPlayerID
	 * @param targetGuildId 通報対象のギルドのid
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getViolationReportURL(
			int violationType,
			String targetPlayerId,
			String targetGuildId,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// violationType is an int while both target ids are Strings; either id is sent even if
		// null.
		SupportSiteApi.getViolationReportURL(
			violationType,
			targetPlayerId,
			targetGuildId,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ギルド掲示板のスレッドのURL
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getGuildBbsThreadURL(
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		SupportSiteApi.getGuildBbsThreadURL(
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * ロケールとタイムゾーンをサーバへ保存
	 * @param iso2 2文字ISO国コード
	 * @param offsetMinutes UTCからのオフセット分
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext setLocaleAndTimeZone(
			String iso2,
			String offsetMinutes,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// offsetMinutes is sent as a String, not an int, so a value such as "540" for UTC+9 must
		// already be formatted by the caller.
		SupportSiteApi.setLocaleAndTimeZone(
			iso2,
			offsetMinutes,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * サーバ上に保存されているロケールとタイムゾーンを取得
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getLocaleAndTimeZone(
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		SupportSiteApi.getLocaleAndTimeZone(
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * お知らせの詳細ページのURL
	 * @param infoId お知らせID
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getInformationDetailURL(
			String infoId,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		SupportSiteApi.getInformationDetailURL(
			infoId,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * お知らせページのトップURL
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext getInformationTopURL(
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		SupportSiteApi.getInformationTopURL(
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

	/**
	 * URLを組み立てる
	 * @param uri URI
	 * @param params パラメータ
	 * @param success 成功時に呼ばれるコールバック
	 * @param e エラー発生時に呼ばれるコールバック
	 * @return コンテキスト
	 */
	public static SakashoAPICallContext buildUrl(
			String uri,
			String params,
			SakashoSystem.OnSuccess success,
			SakashoSystem.OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// uri and params are passed separately; this method does no joining or encoding of its
		// own.
		SupportSiteApi.buildUrl(
			uri,
			params,
			new CallbackDispatcher(success, e, callId)
		);
		return context;
	}

}
