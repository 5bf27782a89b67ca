/*
 * Stores and searches battle replay data through ColosseumBattleApi. Each method draws an id from
 * the core SakashoSystem.nextCallId, returns a SakashoAPICallContext with it, and hands the same
 * id and the callbacks to ColosseumBattleApi in a CallbackDispatcher.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.ColosseumBattleApi;

/**
 * 闇コロシアムバトルデータのAPIクラス
 */
public class SakashoYamiColosseumBattle {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private SakashoYamiColosseumBattle() { }
	
	/**
	 * 戦闘データを保存します。
	 * @param stageId     ステージID
	 * @param replayKey   リプレイキー
	 * @param replayData  リプレイデータ
	 */
	public static SakashoAPICallContext saveReplayData(int stageId, String replayKey, String replayData, SakashoSystem.OnSuccess onSuccess,SakashoSystem.OnError onError){
	  final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
	  // Saving goes out as postColosseumBattle with stageId, replayKey and replayData unchanged.
	  ColosseumBattleApi.postColosseumBattle(stageId, replayKey, replayData, new CallbackDispatcher(onSuccess,onError, operationId));
	  return callback;
	}
	
	/**
	 * 戦闘データを検索します。
	 * @param stageId  取得するステージ ID
	 * @param version  取得するバージョン
	 * @param playerLevelFrom 取得する戦闘データのプレイヤーレベルの下限
	 * @param playerLevelTo 取得する戦闘データのプレイヤーレベルの上限
	 */
	public static SakashoAPICallContext searchReplayData(int stageId, int version, int playerLevelFrom, int playerLevelTo, SakashoSystem.OnSuccess onSuccess,SakashoSystem.OnError onError){
	  final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
	  // The level bounds are forwarded as given; nothing here checks that playerLevelFrom is at
	  // most playerLevelTo.
	  ColosseumBattleApi.searchColosseumBattle(stageId, version, playerLevelFrom, playerLevelTo, new CallbackDispatcher(onSuccess,onError, operationId));
	  return callback;
	}
}
