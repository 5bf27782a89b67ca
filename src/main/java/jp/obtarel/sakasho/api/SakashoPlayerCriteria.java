/*
 * Builds the filter passed to SakashoPlayerData.searchForPlayer, which reads every getter here and
 * forwards the values to PlayerDataApi.searchForPlayer. Each static factory starts from a new
 * instance and sets the key plus one kind of filter, leaving the other filters null and both flags
 * false. Callers can then chain setOnlyFriends or setExcludeAccountBan, since every setter returns
 * this.
 */
package jp.obtarel.sakasho.api;

/**
 * {@link SakashoPlayerData}のsearchForPlayerで使用される検索条件を格納するためのクラス。
 *
 * <p>検索条件は {@code newCriteriaEqualTo()}、{@code newCriteriaFromTo()}、{@code newCriteriaStartsWith()}
 *  のいずれかを使って組み立てる。</p>
 */
public class SakashoPlayerCriteria {
    /** 検索対象のキー */
    public String key;

    /** 完全一致検索の値 */
    public String equalTo;

    /** 数値範囲検索の下限 */
    public Integer numberFrom;

    /** 数値範囲検索の上限 */
    public Integer numberTo;

    /** 前方一致検索の文字列 */
    public String stringStartsWith;

    /** 友達プレイヤーの中だけで検索を行う。 */
    public boolean onlyFriends;

    /** BAN処理したプレイヤーを検索対象から外す。 */
    public boolean excludeAccountBan;

    /**
     * equalToのフィルタをセットしたSakashoPlayerCriteriaインスタンスを生成する。
     * @param key 検索対象のkey
     * @param equalTo 完全一致検索の値
     * @return newしたSakashoPlayerCriteriaインスタンス
     */
    public static SakashoPlayerCriteria newCriteriaEqualTo(String key, String equalTo) {
        return new SakashoPlayerCriteria().setKey(key).setEqualTo(equalTo);
    }

    /**
     * equalToのフィルタをセットしたSakashoPlayerCriteriaインスタンスを生成する。
     * @param key 検索対象のkey
     * @param equalTo 完全一致検索の値
     * @return newしたSakashoPlayerCriteriaインスタンス
     */
    public static SakashoPlayerCriteria newCriteriaEqualTo(String key, int equalTo) {
        // The int overload stores the text form, so 42 becomes "42" and -7 becomes "-7", and the
        // search sees the same equalTo field as with the String overload.
        return new SakashoPlayerCriteria().setKey(key).setEqualTo(String.valueOf(equalTo));
    }

    /**
     * fromのフィルタ、及びtoのフィルタをセットしたSakashoPlayerCriteriaインスタンスを生成する。
     * @param key 検索対象のkey
     * @param from 数範囲検索のFrom設定値
     * @param to 数範囲検索のTo設定値
     * @return newしたSakashoPlayerCriteriaインスタンス
     */
    public static SakashoPlayerCriteria newCriteriaFromTo(String key, Integer from, Integer to) {
        // from and to are Integer, so either may be null and is forwarded as null. The order of
        // the two values is not checked, so from 10 and to 5 are sent as they are.
        return new SakashoPlayerCriteria().setKey(key).setNumberFrom(from).setNumberTo(to);
    }

    /**
     * startsWithのフィルタをセットしたSakashoPlayerCriteriaインスタンスを生成する。
     * @param key 検索対象のkey
     * @param startsWith 前方一致検索の文字列
     * @return newしたSakashoPlayerCriteriaインスタンス
     */
    public static SakashoPlayerCriteria newCriteriaStartsWith(String key, String startsWith) {
        return new SakashoPlayerCriteria().setKey(key).setStringStartsWith(startsWith);
    }

    public String getKey() {
        return key;
    }

    public SakashoPlayerCriteria setKey(String key) {
        this.key = key;
        return this;
    }

    public String getEqualTo() {
        return equalTo;
    }

    /**
     * Setting equalTo on a criteria that already holds a range or a prefix keeps both; nothing
     * here clears the other filters.
     */
    public SakashoPlayerCriteria setEqualTo(String equalTo) {
        this.equalTo = equalTo;
        return this;
    }

    public Integer getNumberFrom() {
        return numberFrom;
    }

    public SakashoPlayerCriteria setNumberFrom(Integer numberFrom) {
        this.numberFrom = numberFrom;
        return this;
    }

    public Integer getNumberTo() {
        return numberTo;
    }

    public SakashoPlayerCriteria setNumberTo(Integer numberTo) {
        this.numberTo = numberTo;
        return this;
    }

    public String getStringStartsWith() {
        return stringStartsWith;
    }

    public SakashoPlayerCriteria setStringStartsWith(String stringStartsWith) {
        this.stringStartsWith = stringStartsWith;
        return this;
    }

    public boolean getOnlyFriends() {
        return onlyFriends;
    }

    public SakashoPlayerCriteria setOnlyFriends(boolean onlyFriends) {
        this.onlyFriends = onlyFriends;
        return this;
    }

    public boolean getExcludeAccountBan() {
        return excludeAccountBan;
    }
    
    public SakashoPlayerCriteria setExcludeAccountBan(boolean excludeAccountBan) {
        this.excludeAccountBan = excludeAccountBan;
        return this;
    }
}
