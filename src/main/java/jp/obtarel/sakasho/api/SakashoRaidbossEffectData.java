/*
 * Carries an attack effect's ID, hit count and display duration in three public int fields, with
 * setters that return this for chaining. SakashoRaidboss.attackRaidbossAndSave reads all three
 * through the getters and reports INVALID_PARAMETER when it is given null instead.
 */
package jp.obtarel.sakasho.api;

/**
 * レイドボスへの攻撃エフェクト情報
 */
public class SakashoRaidbossEffectData {
    /**
     * 攻撃エフェクトIDを取得します
     */
    public int getEffectId() {
        return this.effectId;
    }
    /**
     * 攻撃エフェクトIDを設定します
     */
    public SakashoRaidbossEffectData setEffectId(int effectId) {
        this.effectId = effectId;
        return this;
    }
    /**
     * 攻撃エフェクト連撃回数を取得します
     */
    public int getNumberOfTimes() {
        return this.numberOfTimes;
    }
    /**
     * 攻撃エフェクトの連撃回数を設定します
     */
    public SakashoRaidbossEffectData setNumberOfTimes(int numberOfTimes) {
        this.numberOfTimes = numberOfTimes;
        return this;
    }
    /**
     * 攻撃エフェクトの表示時間を取得します
     */
    public int getDurationSeconds() {
        return this.durationSeconds;
    }
    /**
     * 攻撃エフェクトの表示時間を設定します
     */
    public SakashoRaidbossEffectData setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
        return this;
    }
    /**
     * No constructor is declared, so all three fields start at 0 until set.
     */
    public int effectId;
    public int numberOfTimes;
    public int durationSeconds;
}
