/*
 * Saves and searches formation presets through PreferedFormationApi. Both methods draw an id from
 * the core SakashoSystem.nextCallId, return a SakashoAPICallContext holding it, and report through
 * a CallbackDispatcher with the same id. The search unpacks a
 * SakashoYamiPreferedFormationSearchCriteria into separate arguments and reports a null criteria
 * as an error instead of sending a request.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.PreferedFormationApi;

/**
 * 編成プリセットのAPIクラス
 */
public class SakashoYamiPreferedFormation {
	/**
	 * Private; only the static methods are used.
	 */
	private SakashoYamiPreferedFormation() { }
	
	/**
	 * 編成プリセットを保存します。
	 * 
	 * @param stageId               ステージID
	 * @param version               編成プリセットのバージョン
	 * @param playerLevelFrom       プレイヤーレベルの下限
	 * @param playerLevelTo         プレイヤーレベルの上限
	 * @param isClearComplete
	 *            クリアー判定
	 * @param megiddoList
	 *            使用したメギドたちのメギドID
	 * @param orbList
	 *            使用したオーブたちのオーブID
	 * @param exclusiveReihoList
	 *            使用した専用メギドの霊宝ID
	 * @param screenShot            スクリーンショット
	 */
	public static SakashoAPICallContext savePreferedFormation(int stageId, int version, int playerLevelFrom, int playerLevelTo, boolean isClearComplete, String[] megiddoList, String[] orbList, String[] exclusiveReihoList, String screenShot, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError){
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		// Every argument goes to postPreferedFormation unchanged and in the declared order,
		// including the screenShot string.
		PreferedFormationApi.postPreferedFormation(stageId, version, playerLevelFrom, playerLevelTo, isClearComplete, megiddoList, orbList, exclusiveReihoList, screenShot, new CallbackDispatcher(onSuccess,onError, operationId));
		return callback;
	}
	
	/**
	 * 編成プリセットを検索して結果を返します。
	 * 
	 * @param searchCriteria
	 * 			  {@link SakashoYamiPreferedFormationSearchCriteria}
	 * nullの場合はエラーが通知されます。
	 * @param pageNumber
	             検索結果の取得したい番号
	 */
	public static SakashoAPICallContext searchPreferedFormation(SakashoYamiPreferedFormationSearchCriteria searchCriteria, int pageNumber, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError){
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		// The dispatcher is built before the null check so that the error path and the request
		// path both report through the same callbacks and id.
		CallbackDispatcher handler = new CallbackDispatcher(onSuccess, onError, operationId);
		if(searchCriteria == null) {
			// A null criteria never reaches PreferedFormationApi; ErrorNotifier gets
			// ErrorCodes.INVALID_ARGUMENT with a null third argument, and the context is still
			// returned.
			ErrorNotifier.notifyError(handler, ErrorCodes.INVALID_ARGUMENT, null);
		} else {
			// Ten getters supply the search fields in a fixed order, with pageNumber placed just
			// before the handler; fields never set go out as 0, false or null.
			PreferedFormationApi.searchPreferedFormation(searchCriteria.getStageId(), searchCriteria.getVersion(), searchCriteria.getPlayerLevelRangeFrom(), searchCriteria.getPlayerLevelRangeTo(), searchCriteria.getClearDateTimeFrom(), searchCriteria.getClearDateTimeTo(), searchCriteria.getIsClearComplete(), searchCriteria.getMegiddoList(), searchCriteria.getOrbList(), searchCriteria.getExclusiveReihoList(), pageNumber, handler);
		}
		return callback;
	}
}
