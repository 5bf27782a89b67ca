package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.StepUpLotApi;

/**
 * 錬成
 *
 */
public class SakashoStepUpLot {

	/**
	 * Static-only facade; the private constructor prevents instantiation.
	 */
	private SakashoStepUpLot() {
		// intentionally empty
	}

	/**
	 * 錬成ガチャ取得
	 * <p>
	 * 錬成ガチャの情報を取得します。
	 * </p>
	 *
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getStepUpLotRecords(OnSuccess success, OnError e){
		// Allocates a call ID, builds the returned context from it, and lets the dispatcher
		// deliver the asynchronous result under the same ID.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		StepUpLotApi.getStepUpLot(new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * 錬成ガチャ種別詳細取得
	 * <p>
	 * 錬成ガチャ詳細を取得します。
	 * </p>
	 *
	 * @param id             錬成ガチャID
	 * @param itemProbabilityDisplayDigit       アイテム確率の表示桁数
	 * @param groupKeyProbabilityDisplayDigit       グループ確率の表示桁数
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getStepUpLotDetail(String id,
															int itemProbabilityDisplayDigit,
															int groupKeyProbabilityDisplayDigit,						
															OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Both digit counts are forwarded unchanged; this layer does not check them
		// against each other or against the step data.
		StepUpLotApi.getStepUpLotDetail(id, itemProbabilityDisplayDigit, groupKeyProbabilityDisplayDigit, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * アイテム購入
	 *
	 * <p>
	 * アイテムをアイテムIDをもとに購入します。</p>
	 *
	 * @param id 購入するアイテムのID
	 * @param number 錬成ガチャステップID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext purchase(String id,String number,
																	OnSuccess success, OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Although the method is named purchase, it calls upgradeStepUpLot, with number passed
		// through as a String step ID.
		StepUpLotApi.upgradeStepUpLot(id, number, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}
	
}
