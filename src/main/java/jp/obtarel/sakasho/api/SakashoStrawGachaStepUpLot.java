package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.GachaApi;

/**
 * ステップアップ型ガチャ
 *
 */
public class SakashoStrawGachaStepUpLot {

	/**
	 * Static-only facade; the private constructor prevents instantiation.
	 */
	private SakashoStrawGachaStepUpLot() {
		// intentionally empty
	}

	/**
	 * ステップアップ券ガチャ購入
	 * <p>
	 * ステップアップガチャの利用チケットIDを指定することで、
	 * ステップアップガチャのガチャ処理を実行することが出来ます。
	 * </p>
	 *
	 * @param ticketId         利用チケットのID
	 * @param gachaId          ガチャのID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext purchaseTicketGacha(int ticketId,
															int gachaId,
															OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// ticketId and gachaId are both ints and go in this order; no range check is made on them.
		GachaApi.postStepUpLotTicket(ticketId,gachaId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

}
