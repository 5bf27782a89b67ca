package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.GuildApi;

/**
 * ギルド
 *
 */
public class SakashoStrawGuildMinarai {

	/**
	 * Static-only facade; the private constructor prevents instantiation.
	 */
	private SakashoStrawGuildMinarai() {
		// intentionally empty
	}

	/**
	 * ギルド入隊要請許可
	 * <p>
	 * ギルドへの入隊要請を許可します。
	 * </p>
	 *
	 * @param playerId 要請を送ったユーザーID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext acceptGuildRequest(int playerId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// The playerId identifies the requester being accepted; the guild itself is not passed and
		// is left to the API side.
		GuildApi.acceptGuildRequest(playerId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルド新規作成
	 * <p>
	 * ギルドを新規作成します。
	 * </p>
	 *
	 * @param masterPlayerId ギルド・ギルドマスター
	 * @param cityId 所属する地域（国）
	 * @param color ギルドカラー
	 * @param autoAccept 自動加入するかどうか
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext createGuild(String masterPlayerId,
													String cityId,
													int color,
													boolean autoAccept,
													OnSuccess success, OnError e){

		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// masterPlayerId and cityId are Strings here, while other guild methods use int IDs;
		// values are forwarded without conversion.
		GuildApi.createGuild(masterPlayerId, cityId, color, autoAccept, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルド削除
	 * <p>
	 * ギルド情報を削除します。
	 * </p>
	 *
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext deleteGuild(OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// No guild ID is passed; which guild is deleted is decided by the API layer, not here.
		GuildApi.deleteGuild(new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * 入隊要請削除
	 * <p>入隊要請を不許可にします。
	 * </p>
	 *
	 * @param playerId 要請を送ったユーザーID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext deleteGuildMinaraiMember(int playerId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.deleteMinaraiMember(playerId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルドメンバー一覧取得
	 * <p>
	 * 指定のギルドに所属しているメンバー一覧と各メンバーの情報を取得します。
	 * </p>
	 *
	 * @param guildId		ギルドID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildMembers(int guildId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.getGuildMembers(guildId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * 入隊卒業者リスト取得
	 * <p>
	 * 指定のギルドで入隊から卒業になったメンバーの一覧を取得します。
	 * </p>
	 *
	 * @param guildId		ギルドID
	 * @param limit 取得者数
	 * @param isChecked		確認済みフラグ
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildMinaraiGraduates(int guildId, int limit, int isChecked, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// limit and isChecked are both ints, with isChecked used as a flag; they are forwarded in
		// this order.
		GuildApi.getGraduates(guildId,limit,isChecked,  new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * 入隊要請リスト取得
	 * <p>
	 * 指定のギルドへの入隊要請一覧を取得します。
	 * </p>
	 *
	 * @param guildId ギルドID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildMinaraiMembers(int guildId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.getMinaraiMembers(guildId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * 複数ギルド情報取得
	 * <p>
	 * 指定のギルド情報を取得します。
	 * </p>
	 *
	 * @param guildIds ギルドIDの配列
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildRecords(int[] guildIds, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.getGuildsWithRank(guildIds, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * 自分の所属ギルドメンバー一覧取得
	 * 自分が所属しているギルドのメンバー一覧と各メンバーの情報を取得します。
	 *
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getMyGuildMembers(OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.getMyGuildMembers(new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルドの情報取得
	 * <p>
	 * 自分が所属しているギルドの情報を取得します。
	 * </p>
	 *
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getMyGuildRecord(OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.getMyGuildWithRank(new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * 自分の所属ギルド情報ステータス取得
	 * <p>
	 * 自分が所属しているギルドの情報を取得します。
	 * </p>
	 *
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getMyGuildStatus(OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.getMyGuildStatus(new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルド入隊卒業
	 * <p>
	 * ギルドスタッフの卒業処理を行います。
	 * </p>
	 *
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext guildMinaraiGraduate(int playerId, boolean allAccept, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// allAccept is passed together with playerId; this layer does not define how the two
		// interact.
		GuildApi.postGraduate(playerId,allAccept, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルド入隊
	 * <p>
	 * 指定したギルドに参加します。
	 * </p>
	 *
	 * @param guildId ギルドID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext joinGuild(int guildId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.joinGuild(guildId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルド入隊（スタッフ候補生に入隊）
	 * <p>
	 * ギルドスタッフ候補生に入隊します。
	 * </p>
	 *
	 * @param guildId ギルドID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext joinGuildMinarai(int guildId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.joinMinarai(guildId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルド入隊解約
	 * <p>
	 * 自分のギルド入隊していた情報を削除します。
	 * </p>
	 *
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext leaveGuildMinarai(OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// No guild ID is taken; the leave applies to the caller's current membership as the API
		// side resolves it.
		GuildApi.leaveMinarai(new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルドメンバー情報保存
	 * <p>
	 * 自分の状態をギルドに保存します。
	 * </p>
	 *
	 * @param playerStatus プレイヤーステータス
	 * @param guildRewardList 時間参加報酬可否のリスト
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext saveGuildMemberData(String playerStatus,
															String guildRewardList,
															OnSuccess success, OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Both values are Strings passed through unparsed, so any format in them is fixed by the
		// API side.
		GuildApi.updateMemberData(playerStatus, guildRewardList, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルド入隊要請
	 * <p>
	 * 指定したギルドに入隊要請します。
	 * </p>
	 *
	 * @param guildId ギルドID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext sendGuildRequest(int guildId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.requestGuild(guildId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルド基本情報更新
	 * <p>
	 * 自身が所属するギルドの基本情報を更新します。
	 * </p>
	 *
	 * @param guildName ギルド名
	 * @param cityId 所属する地域（国）
	 * @param color ギルドカラー
	 * @param autoAccept 自動加入するかどうか
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext updateGuild(String guildName,
													String cityId,
													int color,
													boolean autoAccept,
													boolean manualActivate,
													OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// manualActivate is forwarded after autoAccept; it has no entry in the Javadoc but the
		// argument order must match.
		GuildApi.updateGuild(guildName, cityId,color ,autoAccept, manualActivate, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルド入隊情報更新
	 *
	 * @param strawGuildMinaraiSubComment 入隊申請の際につけるコメント
	 * @param isRecruitingMinarai ギルド入隊募集中
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext updateGuildMinarai(String strawGuildMinaraiSubComment,
															boolean isRecruitingMinarai,
															OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.updateMinarai(strawGuildMinaraiSubComment,isRecruitingMinarai, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルド情報取得
	 * <p>
	 * 指定のギルド情報を取得します。
	 * </p>
	 *
	 * @param guildId ギルドID
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildRecord(int guildId, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.getGuildWithRank(guildId, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルド検索
	 * <p>
	 * 条件にマッチするギルドのリストを返す。guildSearchCriteria が null の場合はエラーコールバックのみ呼び出されます。
	 * </p>
	 *
	 * @param guildSearchCriteria {@link SakashoStrawGuildMinaraiCriteria}
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext searchGuilds(SakashoStrawGuildMinaraiCriteria guildSearchCriteria,
													 int limit,
													 int sortOrder,
													 OnSuccess success, OnError e) {
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// The dispatcher is built before validation so that the rejection can be delivered through
		// the normal error callback.
		final unnamed.CallbackDispatcher callback = new unnamed.CallbackDispatcher(success, e, callId);
		// A null criteria is answered with INVALID_PARAMETER through e, and the method returns
		// early without sending a request.
		if (guildSearchCriteria == null) {
			unnamed.ErrorNotifier.notifyError(callback, unnamed.ErrorCodes.INVALID_PARAMETER,
					null);
			// Returning here keeps the null criteria from being dereferenced below.
			return context;
		}
		// The criteria's own sort order and the separate sortOrder argument are both sent, in that
		// order, followed by limit; they are different values.
		GuildApi.searchGuildsWithRank(
				guildSearchCriteria.getName(),
				guildSearchCriteria.getGuildPolicyId(),
				guildSearchCriteria.getMasterPlayerId(),
				guildSearchCriteria.getAutoAccept(),
				guildSearchCriteria.getIsRecruitingMinarai(),
				guildSearchCriteria.getUpdatedAtMinarai(),
				guildSearchCriteria.getSortOrder(),
				sortOrder, limit,callback);


		return context;
	}

	/**
	 * ギルドランキングでのスコア登録
	 *
	 * @param success 成功時のコールバック
	 * @param e 失敗時のコールバック
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext postCooperativeBattlePoint(int plateTypeId,
																	int guildPlateTypeName,
																	int addPoint,
																	int addCostPoint,
																	int time,
																	OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// guildPlateTypeName is an int despite its name; all five ints are positional, so their
		// order must match the API.
		GuildApi.postCooperativeBattlePoint(plateTypeId, guildPlateTypeName, addPoint,addCostPoint,time,  new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * ギルドランキングでのスコア登録
	 * <p>
	 * ギルドランキングにスコアを登録します。
	 * </p>
	 *
	 * @param plateTypeId ランキングタイプ
	 * @param diffScore スコア
	 * @param time 差分データ時間
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext postGuildRankPoint(int plateTypeId, String diffScore, int time, int disabledRunning, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// diffScore is passed as a String, unlike the int scores elsewhere, and is sent as given.
		GuildApi.postGuildRankPoint(plateTypeId, diffScore, time, disabledRunning, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * プレイヤーランキングタイプ取得（複数）
	 * <p>
	 * プレイヤーランキングタイプを取得します。
	 * </p>
	 *
	 * @param ids ランキングタイプID
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getPlateTypes(int[] ids, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.getGuildsPlateType(ids, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * プレイヤーランキングタイプ取得
	 * <p>
	 * プレイヤーランキングタイプを取得します。
	 * </p>
	 *
	 * @param id ランキングタイプID
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getPlateType(int id, OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		GuildApi.getGuildPlateType(id, new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

	/**
	 * 加入ギルド条件別ギルド取得
	 * <p>
	 * 条件にマッチするギルドリストを返す。
	 * </p>
	 *
	 * @return API呼び出しコンテキスト
	 */
	public static SakashoAPICallContext getGuildRecommend(OnSuccess success, OnError e){
		final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		final SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// No criteria are passed; the matching conditions are left entirely to the API side.
		GuildApi.getCooperativeRankRecommend(new unnamed.CallbackDispatcher(success, e, callId));
		return context;
	}

}
