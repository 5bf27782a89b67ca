/*
 * Carries the effect ID, activation count and duration that attackRaidbossAndSave reads through
 * these getters and passes on to the attack call. Each setter returns this object so calls chain,
 * and the public fields can also be set directly; unset fields stay 0.
 */
package jp.obtarel.sakasho.api;

/**
 * レイドボス攻撃パラメータ
 *
 */
public class SakashoStationaryRaidbossEffectData {

    /** 攻撃ID */
    public int effectId;
    /** 発動回数 */
    public int numberOfTimes;
    /** 有効時間 */
    public int durationSeconds;

    public int getEffectId() {
        return effectId;
    }

    /**
     * Returns this, so setEffectId(3).setNumberOfTimes(2) fills two fields on one object.
     */
    public SakashoStationaryRaidbossEffectData setEffectId(int effectId) {
        this.effectId = effectId;
        return this;
    }

    public int getNumberOfTimes() {
        return numberOfTimes;
    }

    public SakashoStationaryRaidbossEffectData setNumberOfTimes(
            int numberOfTimes) {
        this.numberOfTimes = numberOfTimes;
        return this;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public SakashoStationaryRaidbossEffectData setDurationSeconds(
            int durationSeconds) {
        this.durationSeconds = durationSeconds;
        return this;
    }
    
}
