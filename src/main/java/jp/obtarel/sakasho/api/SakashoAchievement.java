package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.AchievementsApi;
import unnamed.CallbackDispatcher;

/**
 * This class contains static methods for manipulating achievements.
 *
 * アチーブメントデータを取得するためのstaticメソッドが定義されたクラスです。
 */
public class SakashoAchievement {
	/**
	 * Holds only static calls and is never instantiated.
	 */
	private SakashoAchievement() {
	}
	/**
	 * Get achievement info for specified achievement ids
	 *
	 * 指定されたachievementIdsのアチーブメントデータを取得します。
	 *
	 * @param  achievementIds    Array of achievement ids
	 * @param  onSuccess         A callback for on success
	 * @param  onError           A callback for on error
	 * @return                   Context object of this method call
	 */
	public static SakashoAPICallContext getAchievementRecords(String[] achievementIds, OnSuccess onSuccess, OnError onError){
		// Each call takes a new call id. The returned context and the dispatcher share it, so
		// callbacks can be matched to this request.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// The request is asynchronous. The context is returned at once, and the result arrives
		// later through onSuccess or onError.
		AchievementsApi.getAchievements(achievementIds, 
										new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
	/**
	 * Claim achivement prizes for each specified achievement identifier
	 *
	 * 指定されたachievementIdsを達成し、achievementIdsを達成すると決められたPrize（報酬）を受け取ります。
	 *
	 * @param  achievementIds    Array of achievement ids
	 * @param  onSuccess         A callback for on success
	 * @param  onError           A callback for on error
	 * @return                   Context object of this method call
	 */
	public static SakashoAPICallContext claimAchievementPrizes(String[] achievementIds, OnSuccess onSuccess, OnError onError){
		// Despite its name, this calls unlockAchievements. Claiming a prize here is an unlock
		// request to the server.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		AchievementsApi.unlockAchievements(achievementIds, 
										   new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}

	/**
	 * Claim achivement prizes for each specified achievement identifier 
	 * and its player data will be updated atomically.
	 *
	 * 指定されたachievementIdsを達成し、achievementIdsを達成すると決められたPrize（報酬）を受け取ります。
	 * その際、指定されたplayerデータのdataKeysがSakasho APIに保存されます。この処理は非同期に実行されます。
	 * そして、全てのdatakeysのデータが保存された後に、指定されたsaveKeyのデータが保存されます。
	 *
	 * @param  achievementIds    Array of achievement ids
	 * @param  dataKeys          Array of data keys
	 * @param  saveKey           An entry key
	 * @param  onSuccess         A callback for on success
	 * @param  onError           A callback for on error
	 * @return                   Context object of this method call
	 */
	public static SakashoAPICallContext claimAchievementPrizesAndSave(String[] achievementIds, 
																	  String[] dataKeys, 
																	  String saveKey,
																	  OnSuccess onSuccess, 
																	  OnError onError){
		// Defaults are isForce false and cloudSaveWithoutCommit true.
		return claimAchievementPrizesAndSave(achievementIds, dataKeys, saveKey, false, true, onSuccess, onError);
	}

	/**
	 * Claim achivement prizes for each specified achievement identifier 
	 * and its player data will be updated atomically.
	 *
	 * 指定されたachievementIdsを達成し、achievementIdsを達成すると決められたPrize（報酬）を受け取ります。
	 * その際、指定されたplayerデータのdataKeysがSakasho APIに保存されます。この処理は非同期に実行されます。
	 * そして、全てのdatakeysのデータが保存された後に、指定されたsaveKeyのデータが保存されます。
	 *
	 * @param  achievementIds    Array of achievement ids
	 * @param  dataKeys          Array of data keys
	 * @param  saveKey           An entry key
	 * @param  isForce           species whether force save or not
	 * @param  onSuccess         A callback for on success
	 * @param  onError           A callback for on error
	 * @return                   Context object of this method call
	 */
	public static SakashoAPICallContext claimAchievementPrizesAndSave(String[] achievementIds, 
																	  String[] dataKeys, 
																	  String saveKey,
																	  boolean isForce,
																	  OnSuccess onSuccess, 
																	  OnError onError){
		// cloudSaveWithoutCommit defaults to true here, as in the shorter overload.
		return claimAchievementPrizesAndSave(achievementIds, dataKeys, saveKey, isForce, true, onSuccess, onError);
	}

	/**
	 * Claim achivement prizes for each specified achievement identifier 
	 * and its player data will be updated atomically.
	 * and don't commit if post data was successfully received at local, 
	 * it recommends if both server's data and local's want to be updated together.
	 *
	 * 指定されたachievementIdsを達成し、achievementIdsを達成すると決められたPrize（報酬）を受け取ります。
	 * その際、指定されたplayerデータのdataKeysがSakasho APIに保存されます。この処理は非同期に実行されます。
	 * そして、全てのdatakeysのデータが保存された後に、指定されたsaveKeyのデータが保存されます。
	 * また、cloudSaveWithoutCommitがtrueの場合のみですが、ローカルへの保存が正常終了しても、プッシュ済みフラグをオンにしません。
	 * サーバー側とローカル側が確実に同期されます。
	 *
	 * @param  achievementIds    Array of achievement ids
	 * @param  dataKeys          Array of data keys
	 * @param  saveKey           An entry key
	 * @param  isForce           species whether force save or not
	 * @param  cloudSaveWithoutCommit on commiting to the local, then doesn't set push confirmed flag
	 * @param  onSuccess         A callback for on success
	 * @param  onError           A callback for on error
	 * @return                   Context object of this method call
	 */
	public static SakashoAPICallContext claimAchievementPrizesAndSave(String[] achievementIds, 
																	  String[] dataKeys, 
																	  String saveKey,
																	  boolean isForce,
																	  boolean cloudSaveWithoutCommit,
																	  OnSuccess onSuccess, 
																	  OnError onError){
		// All claim-and-save overloads end here, so the achievement unlock and the player data
		// save go to the server as one savePlayerData request.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		AchievementsApi.savePlayerData(achievementIds, dataKeys, saveKey, isForce, cloudSaveWithoutCommit,
											   new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}

	/**
	 * Claim achivement prizes for each specified achievement identifier and increase its experience value.
	 * an expValues is required to pass the same number with the achievementIds, 
	 * and the mapping with an Achievement and a experience value is possible.
	 *
	 * 指定されたachievementIdsを達成し、achievementIdsを達成すると決められたPrize（報酬）を受け取り、かつ経験値を加算します。
	 * 経験値を正しく加算させるためにachievementIdsの数と開きのない数のexpValuesを指定する必要があります。
	 * アチーブメントと経験値の様にマッピングさせる事が可能です。
	 *
	 * @param  achievementIds    Array of achievement ids
	 * @param  expValues         Array of experience values (associated each element of achievementIds)
	 * @param  onSuccess         A callback for on success
	 * @param  onError           A callback for on error
	 * @return                   Context object of this method call
	 */
	public static SakashoAPICallContext claimAchievementPrizesSetInventoryClosedAt(String[] achievementIds, 
																				   int[] expValues, 
																				   OnSuccess onSuccess,
																				   OnError onError){
		// expValues is passed unchecked. The lengths of achievementIds and expValues are not
		// compared before the call.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		AchievementsApi.updateAchievementExp(achievementIds, 
											 expValues, 
											 new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
	 
	/**
	 * Claim achivement prizes for each specified achievement identifier 
	 * and its player data will be updated atomically and increase its experience value.
	 * an expValues is required to pass the same number with the achievementIds, 
	 * and the mapping with an Achievement and a experience value is possible.
	 *
	 * 指定されたachievementIdsを達成し、achievementIdsを達成すると決められたPrize（報酬）を受け取り、かつ経験値を加算します。
	 * その際、指定されたplayerデータのdataKeysがSakasho APIに保存されます。この処理は非同期に実行されます。
	 * そして、全てのdatakeysのデータが保存された後に、指定されたsaveKeyのデータが保存されます。
	 * 経験値を正しく加算させるためにachievementIdsの数と開きのない数のexpValuesを指定する必要があります。
	 * アチーブメントと経験値の様にマッピングさせる事が可能です。
	 *
	 * @param  achievementIds    Array of achievement ids
	 * @param  dataKeys          Array of data keys
	 * @param  saveKey           An entry key
	 * @param  isForce           species whether force save or not
	 * @param  cloudSaveWithoutCommit on commiting to the local, then doesn't set push confirmed flag
	 * @param  expValues         Array of experience values (associated each element of achievementIds)
	 * @param  onSuccess         A callback for on success
	 * @param  onError           A callback for on error
	 * @return                   Context object of this method call
	 */
	public static SakashoAPICallContext claimAchievementPrizesAndSaveSetInventoryClosedAt(String[] achievementIds, 
																						  String[] dataKeys, 
																						  String saveKey, 
																						  boolean isForce, 
																						  boolean cloudSaveWithoutCommit, 
																						  int[] expValues, 
																						  OnSuccess onSuccess, 
																						  OnError onError){
		// Combines the save and experience variants. The lengths of achievementIds and expValues
		// are not checked here either.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		AchievementsApi.savePlayerDataWithExp(achievementIds, dataKeys, saveKey, isForce, cloudSaveWithoutCommit,
											   expValues, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
}
