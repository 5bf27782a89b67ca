package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.StationaryRaidbossApi;

/**
 * レイドボス
 *
 */
public class SakashoStationaryRaidboss {

	/**
	 * Static-only facade; the private constructor keeps callers from creating instances, so every
	 * call goes through the static methods.
	 */
	private SakashoStationaryRaidboss() {
		// intentionally empty
	}

	/**
	 * レイドボス参戦プレイヤー人数取得
	 * <p>
	 * 対象レイドボスに対するレイドバトルに参加しているプレイヤーの人数を取得します。
	 * </p>
	 *
	 * @param ids  取得対象レイドボスのID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getJoinPlayerCount(int[] ids,
															OnSuccess success, OnError e){
		// Each call takes a fresh call ID from the core system first, so the returned context and
		// the dispatcher built below refer to the same request.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// The request is handed off and this method returns at once; success or e is later invoked
		// through the dispatcher tagged with callId, not by this method.
		StationaryRaidbossApi.getJoinPlayerCount(ids, new CallbackDispatcher(success, e, callId));
		// The context is returned even though the result has not arrived yet; callers match the
		// later callback to it by its call ID.
		return context;
	}

	/**
	 * レイドボス参戦数取得
	 * <p>
	 * プレイヤーが参戦中のレイドボス数を取得します。
	 * </p>
	 *
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 * @see SakashoStationaryRaidboss#getMyRaidbosses(OnSuccess, OnError) レイドボス参戦中取得
	 * @see SakashoStationaryRaidboss#joinRaidboss(int, OnSuccess, OnError) レイドボス参戦
	 * @see SakashoStationaryRaidboss#leaveRaidboss(int, OnSuccess, OnError) レイドボス不戦
	 */
	public static SakashoAPICallContext getMyRaidbossCounts(OnSuccess success, OnError e){
		// Same pattern as every method in this class: allocate the ID, wrap it in a context, hand
		// a dispatcher with that ID to the API, then return the context.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		StationaryRaidbossApi.getMyCounts(new CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * レイドボス参戦中取得
	 * <p>
	 * プレイヤーが参戦中のレイドボスを取得します。
	 * </p>
	 *
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 * @see SakashoStationaryRaidboss#getMyRaidbossCounts(OnSuccess, OnError) 参戦中レイドボス数取得
	 * @see SakashoStationaryRaidboss#joinRaidboss(int, OnSuccess, OnError) レイドボス参戦
	 * @see SakashoStationaryRaidboss#leaveRaidboss(int, OnSuccess, OnError) レイドボス不戦
	 */
	public static SakashoAPICallContext getMyRaidbosses(OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		StationaryRaidbossApi.getMe(new CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * レイドボス取得
	 * <p>
	 * 指定レイドボスを取得します。
	 * </p>
	 *
	 * @param raidbossId 取得対象レイドボスのID
	 * @param statusCondition 戦意喪失状態に紐づくレイドボスのID
	 * @param limitedDropRewardExclusionTypes 制限ドロップの母数から除外する報酬タイプ
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getRaidboss(int raidbossId, int statusCondition, String[] limitedDropRewardExclusionTypes,
													OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// statusCondition and the exclusion types are passed through unchecked, so a null array
		// reaches the API layer as null.
		StationaryRaidbossApi.getStationaryRaidboss(raidbossId, statusCondition, limitedDropRewardExclusionTypes, new
				CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * 複数レイドボス取得
	 * <p>
	 * 指定レイドボスを取得します。
	 * </p>
	 *
	 * @param ids 取得対象レイドボスのID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getRaidbosses(int[] ids, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		StationaryRaidbossApi.getMultipleRaidbosses(ids, new CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * レイドボス討伐数取得
	 *
	 * <p> 今までに討伐したレイドボスの種類数を取得します。</p>
     * @param playerId - プレイヤーID
     * @param success 成功時のコールバック
     * @param e 失敗時のコールバック
     * @return API呼び出しコンテキスト
     */
	public static SakashoAPICallContext getTotalKilledCount(String playerId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		StationaryRaidbossApi.getTotalKilledCount(playerId, new CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * レイドボス参戦
	 * <p>
	 * 指定レイドボスに参戦します。
	 * </p>
	 *
	 * @param raidbossId 参戦するレイドボスのID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 * @see SakashoStationaryRaidboss#getMyRaidbossCounts(OnSuccess, OnError) 参戦中レイドボス数取得
	 * @see SakashoStationaryRaidboss#getMyRaidbosses(OnSuccess, OnError) レイドボス参戦中取得
	 * @see SakashoStationaryRaidboss#leaveRaidboss(int, OnSuccess, OnError) レイドボス不戦
	 */
	public static SakashoAPICallContext joinRaidboss(int raidbossId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		StationaryRaidbossApi.joinEntity(raidbossId, new CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * レイドボス不戦
	 * <p>
	 * 指定レイドボスの戦闘から離脱（不戦）します。
	 * </p>
	 *
     * @param raidbossId - レイドボスID
     * @param success 成功時のコールバック
     * @param e 失敗時のコールバック
     * @return API呼び出しコンテキスト
	 * @see SakashoStationaryRaidboss#getMyRaidbossCounts(OnSuccess, OnError) 参戦中レイドボス数取得
	 * @see SakashoStationaryRaidboss#getMyRaidbosses(OnSuccess, OnError) レイドボス参戦中取得
	 * @see SakashoStationaryRaidboss#joinRaidboss(int, OnSuccess, OnError) レイドボス参戦
	 */
	public static SakashoAPICallContext leaveRaidboss(int raidbossId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		StationaryRaidbossApi.leaveEntity(raidbossId, new CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * レイドボス報酬獲得とセーブ
	 *
	 * <p>指定レイドボスの報酬を獲得します。</p>
     * @param raidbossId - レイドボスID
     * @param rewardIds - 報酬ID配列
     * @param lastAttackPlayerId - 最終討伐にかかわったプレイヤーID
     * @param allowStroke 
     * @param success 成功時のコールバック
     * @param e 失敗時のコールバック
     * @return API呼び出しコンテキスト
	 * @see SakashoStationaryRaidboss#getMyRaidbosses(OnSuccess, OnError) レイドボス参戦中取得
	 * @see SakashoStationaryRaidboss#joinRaidboss(int, OnSuccess, OnError) レイドボス参戦
	 * @see SakashoStationaryRaidboss#leaveRaidboss(int, OnSuccess, OnError) レイドボス不戦
	 */
	public static SakashoAPICallContext setRaidbossRewardsReceivedAndSave(int raidbossId, String[] rewardIds, String lastAttackPlayerId, boolean allowStroke, OnSuccess success, OnError e){
		// rewardIds, lastAttackPlayerId and allowStroke are forwarded as given; nothing here
		// checks the array for null or empty.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		StationaryRaidbossApi.postReceivedEntity(raidbossId, rewardIds, lastAttackPlayerId, allowStroke, new CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * レイドボス遭遇回数記録
	 *
	 * <p>レイドボスとのエンカウントの実績を保存する。</p>
     * @param raidbossId - レイドボスID
     * @param success 成功時のコールバック
     * @param e 失敗時のコールバック
     * @return API呼び出しコンテキスト
	 * @see SakashoStationaryRaidboss#getMyRaidbosses(OnSuccess, OnError) レイドボス参戦中取得
	 * @see SakashoStationaryRaidboss#joinRaidboss(int, OnSuccess, OnError) レイドボス参戦
	 * @see SakashoStationaryRaidboss#leaveRaidboss(int, OnSuccess, OnError) レイドボス不戦
	 */
	public static SakashoAPICallContext encounterRaidboss(String raidbossId, OnSuccess success, OnError e){
		// Unlike joinRaidboss and leaveRaidboss, this method takes the raidboss ID as a String.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		StationaryRaidbossApi.registerRaidboss(raidbossId, new CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * 戦意喪失
	 * <p>
	 * 指定レイドボスを戦意喪失状態にします。
	 * </p>
	 *
     * @param raidbossId - レイドボスID
     * @param success 成功時のコールバック
     * @param e 失敗時のコールバック
     * @return API呼び出しコンテキスト
	 * @see SakashoStationaryRaidboss#getRaidboss(int, int, String[], OnSuccess, OnError) レイドボス情報取得
	 * @see SakashoStationaryRaidboss#leaveRaidboss(int, OnSuccess, OnError) レイドボス不戦
	 */
	public static SakashoAPICallContext interruptRaidboss(String raidbossId, OnSuccess success, OnError e){
		// The ID is a String here, while getRaidboss takes an int, so callers converting between
		// them must keep the same value.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		StationaryRaidbossApi.interruptRaidboss(raidbossId, new CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * レイドボス助力
	 *
	 * <p>
	 * 救援中レイドボス対して助力を行う
	 * </p>
	 *
     * @param raidbossId - レイドボスID
	 * @param requestPlayerId レイド救援リクエストを作成したプレイヤーのID
	 * @param limitedDropRewardExclusionTypes 制限ドロップの母数から除外する報酬タイプ
     * @param success 成功時のコールバック
     * @param e 失敗時のコールバック
     * @return API呼び出しコンテキスト
	 * @see SakashoStationaryRaidboss#getRaidboss(int, int, String[], OnSuccess, OnError) レイドボス情報取得
	 */
	public static SakashoAPICallContext requestRaidbossHelp(int raidbossId, int requestPlayerId, String[] limitedDropRewardExclusionTypes, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		StationaryRaidbossApi.helpEntity(raidbossId, requestPlayerId, limitedDropRewardExclusionTypes, new CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * 直近レイドボス戦闘履歴取得
	 *
	 * <p>最近の戦闘履歴を取得する。</p>
     * @param offset - 取得開始位置
     * @param globalEnabled 
     * @param success 成功時のコールバック
     * @param e 失敗時のコールバック
     * @return API呼び出しコンテキスト
	 * @see SakashoStationaryRaidboss#getMyRaidbosses(OnSuccess, OnError) レイドボス参戦中取得
	 * @see SakashoStationaryRaidboss#joinRaidboss(int, OnSuccess, OnError) レイドボス参戦
	 * @see SakashoStationaryRaidboss#leaveRaidboss(int, OnSuccess, OnError) レイドボス不戦
	 */
	public static SakashoAPICallContext getMyRecentRaidbosses(int offset, boolean globalEnabled, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// offset is the start position for the history; this layer places no bound on it, so
		// negative values go to the API as they are.
		StationaryRaidbossApi.getRecentMe(offset, globalEnabled, new CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * レイドボス攻撃
	 *
	 * <p>指定レイドボスを攻撃します。attackEffect が null の場合はエラーコールバックのみ呼び出されます。</p>
	 *
     * @param raidbossId - レイドボスID
     * @param entityVersion - レイドボスのバージョン
     * @param registedEntityVersion - プレイヤー側でレイドボスバージョンを登録時に取得していた場合に指定
     * @param attackEffect 攻撃効果
	 * @param limitedDropRewardExclusionTypes 制限ドロップの母数から除外する報酬タイプ
	 * @param effectRewardExclusionTypes 効果報酬の母数から除外する報酬タイプ
     * @param attackPlayerId - 攻撃プレイヤーID
     * @param attackRequestLog 
     * @param allowStroke 
     * @param success 成功時のコールバック
     * @param e 失敗時のコールバック
     * @return API呼び出しコンテキスト
	 * @see SakashoStationaryRaidboss#getRaidboss(int, int, String[], OnSuccess, OnError) レイドボス情報取得
	 * @see SakashoStationaryRaidboss#interruptRaidboss(String, OnSuccess, OnError) 戦意喪失
	 */
	public static SakashoAPICallContext attackRaidbossAndSave(
			int raidbossId,
			int entityVersion,
			int registedEntityVersion,
			SakashoStationaryRaidbossEffectData attackEffect,
			String[] limitedDropRewardExclusionTypes,
			String[] effectRewardExclusionTypes,
			String attackPlayerId,
			String attackRequestLog,
			boolean allowStroke,
			OnSuccess success,
			OnError e){

		// The call ID and context are created before the null check, so the caller gets a valid
		// context even when the request is rejected.
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// One dispatcher serves both the rejection path and the normal request, so either way the
		// callbacks fire with the same callId.
		final CallbackDispatcher callback = new CallbackDispatcher(success, e, callId);
		// A null attackEffect cannot be unpacked into the three effect fields; instead of
		// throwing, the error is routed to e as INVALID_PARAMETER and no request is sent.
		if(attackEffect == null){
			ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
		}else{
			// The effect object is flattened into its ID, repeat count and duration here, so later
			// changes to attackEffect do not affect this request.
			StationaryRaidbossApi.attackEntity(
					raidbossId,
					entityVersion,
					registedEntityVersion,
					attackEffect.getEffectId(),
					attackEffect.getNumberOfTimes(),
					attackEffect.getDurationSeconds(),
					limitedDropRewardExclusionTypes,
					effectRewardExclusionTypes,
					attackPlayerId,
					attackRequestLog,
					allowStroke,
					callback);

		}
		// Returned on both paths; on the null path only the error callback will ever run for this
		// context.
		return context;
	}

}
