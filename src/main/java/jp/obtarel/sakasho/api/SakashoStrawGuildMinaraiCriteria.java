package jp.obtarel.sakasho.api;

/**
 * ギルド見習い基準
 *
 */
public class SakashoStrawGuildMinaraiCriteria {
	/**
	 * Every field is a nullable boxed Integer or String, so an unset value stays null rather than
	 * 0; callers must check before unboxing.
	 */
	public String name;
	public Integer guildPolicyId;
	public Integer masterPlayerId;
	public Integer autoAccept;
	public Integer isRecruitingMinarai;
	/**
	 * Held as an Integer, so a time stored here is limited to the signed 32-bit range.
	 */
	public Integer updatedAtMinarai;
	public Integer sortOrder;

	/**
	 * 基準名
	 * @return 基準名
	 */
	public String getName() {
		return name;
	}

	/**
	 * 基準名
	 * @param name 基準名
	 */
	public SakashoStrawGuildMinaraiCriteria setName(String name) {
		// Setters return this so a criteria object can be built in one chained expression.
		this.name = name;
		return this;
	}

	/**
	 * ギルドポリシーID
	 * @return ギルドポリシーID
	 */
	public Integer getGuildPolicyId() {
		return guildPolicyId;
	}

	/**
	 * ギルドポリシーID
	 * @param guildPolicyId ギルドポリシーID
	 */
	public SakashoStrawGuildMinaraiCriteria setGuildPolicyId(Integer guildPolicyId) {
		this.guildPolicyId = guildPolicyId;
		return this;
	}

	/**
	 * ギルドマスターのプレイヤーID
	 * @return ギルドマスターのプレイヤーID
	 */
	public Integer getMasterPlayerId() {
		return masterPlayerId;
	}

	/**
	 * ギルドマスターのプレイヤーID
	 * @param masterPlayerId ギルドマスターのプレイヤーID
	 */
	public SakashoStrawGuildMinaraiCriteria setMasterPlayerId(Integer masterPlayerId) {
		this.masterPlayerId = masterPlayerId;
		return this;
	}

	/**
	 * 自動承認フラグ
	 * @return 自動承認フラグ
	 */
	public Integer getAutoAccept() {
		return autoAccept;
	}

	/**
	 * 自動承認フラグ
	 * @param autoAccept 自動承認フラグ
	 */
	public SakashoStrawGuildMinaraiCriteria setAutoAccept(Integer autoAccept) {
		this.autoAccept = autoAccept;
		return this;
	}

	/**
	 * 見習い募集中フラグ
	 * @return 見習い募集中フラグ
	 */
	public Integer getIsRecruitingMinarai() {
		return isRecruitingMinarai;
	}

	/**
	 * 見習い募集中フラグ
	 * @param isRecruitingMinarai 見習い募集中フラグ
	 */
	public SakashoStrawGuildMinaraiCriteria setIsRecruitingMinarai(Integer isRecruitingMinarai) {
		this.isRecruitingMinarai = isRecruitingMinarai;
		return this;
	}

	/**
	 * 見習い設定の更新日時
	 * @return 見習い設定の更新日時
	 */
	public Integer getUpdatedAtMinarai() {
		return updatedAtMinarai;
	}

	/**
	 * 見習い設定の更新日時
	 * @param updatedAtMinarai 見習い設定の更新日時
	 */
	public SakashoStrawGuildMinaraiCriteria setUpdatedAtMinarai(Integer updatedAtMinarai) {
		this.updatedAtMinarai = updatedAtMinarai;
		return this;
	}

	/**
	 * ソート順
	 * @return ソート順
	 */
	public Integer getSortOrder() {
		return sortOrder;
	}

	/**
	 * ソート順
	 * @param sortOrder ソート順
	 */
	public SakashoStrawGuildMinaraiCriteria setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
		return this;
	}

}
