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
	 * @param leagueGradeId
	 *            リーググレードID
	 * @param serverBeaconId
	 * 			  サービスビーコンID
	 */
	public static SakashoAPICallContext joinGroup(String leagueGradeId, String serverBeaconId, SakashoSystem.OnSuccess onSuccess,SakashoSystem.OnError onError) {
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		// Joining is sent as a post of a grade group player, keyed by grade id and beacon id.
		LeagueApi.postLeagueGradeGroupPlayer(leagueGradeId, serverBeaconId, new CallbackDispatcher(onSuccess,onError, operationId));
		return callback;
	}

	/**
	 * 闇リーグのグループ情報を取得します。
	 * 
	 * @param leagueGradeGroupId
	 *            リーググループID
	 */
	public static SakashoAPICallContext getGroup(String leagueGradeGroupId, SakashoSystem.OnSuccess onSucess, SakashoSystem.OnError onError) {
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		LeagueApi.getLeagueGroup(leagueGradeGroupId, new CallbackDispatcher(onSucess,onError, operationId));
		return callback;
	}
	
	/**
	 * 自分のグループを抜けます。
	 * 
	 * @param leagueGradeGroupId
	 *            リーググループID
	 */
	public static SakashoAPICallContext leaveGroup(String leagueGradeGroupId, SakashoSystem.OnSuccess onSucess, SakashoSystem.OnError onError) {
		final int operationId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext callback = new SakashoAPICallContext(operationId);
		// Leaving calls LeagueApi.deleteLeagueGradeGroupPlayer with the group id; that is the only
		// request this method makes.
		LeagueApi.deleteLeagueGradeGroupPlayer(leagueGradeGroupId, new CallbackDispatcher(onSucess,onError, operationId));
		return callback;
	}
}
