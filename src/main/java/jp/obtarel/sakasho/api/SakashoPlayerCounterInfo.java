/*
 * Mutable holder for one entry of SakashoPlayerCounter.updatePlayerCounters, which copies its
 * three public fields into an update object.
 */
package jp.obtarel.sakasho.api;

/**
 * PlayerCounter関連APIで使用されるプレイヤーを指定するためのクラス。
 */
public class SakashoPlayerCounterInfo {
    /** プレイヤーID */
    public int playerId;

    /** カウンタの名前 */
    public String playerCounterMasterName;

    /** カウンタの変動量 */
    public int countDelta;

    public int getPlayerId() {
        return playerId;
    }

    /**
     * Each setter returns this for chaining; assigning the public fields directly has the same
     * effect.
     */
    public SakashoPlayerCounterInfo setPlayerId(int playerId) {
        this.playerId = playerId;
        return this;
    }

    public String getPlayerCounterMasterName() {
        return playerCounterMasterName;
    }

    public SakashoPlayerCounterInfo setPlayerCounterMasterName(String playerCounterMasterName) {
        this.playerCounterMasterName = playerCounterMasterName;
        return this;
    }

    public int getCountDelta() {
        return countDelta;
    }

    /**
     * Negative values are stored as given.
     */
    public SakashoPlayerCounterInfo setCountDelta(int countDelta) {
        this.countDelta = countDelta;
        return this;
    }
}
