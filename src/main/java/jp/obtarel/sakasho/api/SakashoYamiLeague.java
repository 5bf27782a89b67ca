package jp.obtarel.sakasho.api;

import unnamed.CallbackDispatcher;
import unnamed.LeagueApi;

/**
 * 闇リーグのAPIクラス
 */
public class SakashoYamiLeague {
	/**
	 * Static-only API holder; not meant to be instantiated.
	 */
	private SakashoYamiLeague() { }
	
	/**
	 * グループに参加します。
	 * 
	 * @param leagueId
	 *            リーグID
	 * @param gradeId
	 * 			  グレードID
	 */
	public static SakashoAPICallContext joinGroup(String leagueId, String gradeId, SakashoSystem.OnSuccess onSuccess,SakashoSystem.OnError onError) {
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		// Joining is sent as a post of a grade group player, keyed by league id and grade id.
		LeagueApi.postLeagueGradeGroupPlayer(leagueId, gradeId, new CallbackDispatcher(onSuccess,onError, operationId));
		return callback;
	}

	/**
	 * 闇リーグのグループ情報を取得します。
	 * 
	 * @param leagueId
	 *            リーグID
	 */
	public static SakashoAPICallContext getGroup(String leagueId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		LeagueApi.getLeagueGroup(leagueId, new CallbackDispatcher(onSuccess,onError, operationId));
		return callback;
	}
	
	/**
	 * 自分のグループを抜けます。
	 * 
	 * @param leagueId
	 *            リーグID
	 */
	public static SakashoAPICallContext leaveGroup(String leagueId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		// Leaving calls LeagueApi.deleteLeagueGradeGroupPlayer with the league id; that is the only
		// request this method makes.
		LeagueApi.deleteLeagueGradeGroupPlayer(leagueId, new CallbackDispatcher(onSuccess,onError, operationId));
		return callback;
	}
}
