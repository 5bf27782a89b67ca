/*
 * Mutable holder for one batch read in SakashoPlayerCounter.getPlayersCounters, which copies both
 * public fields into a request.
 */
package jp.obtarel.sakasho.api;

/**
 * PlayerCounter関連APIで使用されるプレイヤーを指定するためのクラス。
 */
public class SakashoPlayerCounterCriteria {
    /** プレイヤーID */
    public int playerId;

    /** カウンタの名前配列 */
    public String[] playerCounterMasterNames;

    public int getPlayerId() {
        return playerId;
    }

    /**
     * Setters return this, so a criteria can be built in one chained expression.
     */
    public SakashoPlayerCounterCriteria setPlayerId(int playerId) {
        this.playerId = playerId;
        return this;
    }

    public String[] getPlayerCounterMasterNames() {
        return playerCounterMasterNames;
    }

    public SakashoPlayerCounterCriteria setPlayerCounterMasterNames(String[] playerCounterMasterNames) {
        this.playerCounterMasterNames = playerCounterMasterNames;
        return this;
    }
}
