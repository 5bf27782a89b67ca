/*
 * Holds the search fields that SakashoYamiPreferedFormation.searchPreferedFormation reads through
 * its getters. Each setter stores its value and returns this, so calls can be chained, for example
 * new SakashoYamiPreferedFormationSearchCriteria().setStageId(3).setVersion(2). Fields that are
 * never set keep the Java defaults of 0, false or null.
 */
package jp.obtarel.sakasho.api;

/**
 * 編成プリセットの検索条件
 */
public class SakashoYamiPreferedFormationSearchCriteria {
	
	/**
	 * The fields are public, so they can also be assigned directly; this has the same effect
	 * because the setters do nothing else.
	 */
	public int stageId;
	public int version;
	public int playerLevelRangeFrom;
	public int playerLevelRangeTo;
	/**
	 * The clear date-time bounds are plain ints; no unit or range is applied here.
	 */
	public int clearDateTimeFrom;
	public int clearDateTimeTo;
	public boolean isClearComplete;
	/**
	 * The arrays are stored by reference, so changing an array after setting it changes what a
	 * later search sends.
	 */
	public String[] megiddoList;
	public String[] orbList;
	public String[] exclusiveReihoList;
	
	public int getStageId() {
		return stageId;
	}
	public SakashoYamiPreferedFormationSearchCriteria setStageId(int stageId) {
		this.stageId = stageId;
		return this;
	}

	public int getVersion() {
		return version;
	}
	public SakashoYamiPreferedFormationSearchCriteria setVersion(int version) {
		this.version = version;
		return this;
	}

	public int getPlayerLevelRangeFrom() {
		return playerLevelRangeFrom;
	}
	public SakashoYamiPreferedFormationSearchCriteria setPlayerLevelRangeFrom(int playerLevelRangeFrom) {
		this.playerLevelRangeFrom = playerLevelRangeFrom;
		return this;
	}

	public int getPlayerLevelRangeTo() {
		return playerLevelRangeTo;
	}
	public SakashoYamiPreferedFormationSearchCriteria setPlayerLevelRangeTo(int playerLevelRangeTo) {
		this.playerLevelRangeTo = playerLevelRangeTo;
		return this;
	}

	public int getClearDateTimeFrom() {
		return clearDateTimeFrom;
	}
	public SakashoYamiPreferedFormationSearchCriteria setClearDateTimeFrom(int clearDateTimeFrom) {
		this.clearDateTimeFrom = clearDateTimeFrom;
		return this;
	}

	public int getClearDateTimeTo() {
		return clearDateTimeTo;
	}
	public SakashoYamiPreferedFormationSearchCriteria setClearDateTimeTo(int clearDateTimeTo) {
		this.clearDateTimeTo = clearDateTimeTo;
		return this;
	}
	
	/**
	 * Named getIsClearComplete rather than isClearComplete; searchPreferedFormation calls it by
	 * this name.
	 */
	public boolean getIsClearComplete() {
		return isClearComplete;
	}
	public SakashoYamiPreferedFormationSearchCriteria setIsClearComplete(boolean isClearComplete) {
		this.isClearComplete = isClearComplete;
		return this;
	}

	public String[] getMegiddoList() {
		return megiddoList;
	}
	public SakashoYamiPreferedFormationSearchCriteria setMegiddoList(String[] megiddoList) {
		this.megiddoList = megiddoList;
		return this;
	}

	public String[] getOrbList() {
		return orbList;
	}
	public SakashoYamiPreferedFormationSearchCriteria setOrbList(String[] orbList) {
		this.orbList = orbList;
		return this;
	}

	public String[] getExclusiveReihoList() {
		return exclusiveReihoList;
	}
	public SakashoYamiPreferedFormationSearchCriteria setExclusiveReihoList(String[] exclusiveReihoList) {
		this.exclusiveReihoList = exclusiveReihoList;
		return this;
	}
}
