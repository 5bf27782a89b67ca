/*
 * Holds product search criteria in four public fields that can be set directly or through setters.
 * Each setter returns this, so calls chain, e.g. new
 * SakashoProductCriteria(3).setProductType(1).setLabel(2) gives currencyId 3, productType 1 and
 * label 2.
 */
package jp.obtarel.sakasho.api;

/**
 * プロダクト情報の検索条件
 */
public class SakashoProductCriteria {
    public SakashoProductCriteria() {
        this.productType = 0;
        this.currencyId = 0;
        this.masterGroupName = null;
        this.label = null;
    }
    /**
     * Uses the same defaults as the no-argument constructor, except currencyId, which takes the
     * given value.
     */
    public SakashoProductCriteria(int currencyId) {
        this.productType = 0;
        this.currencyId = currencyId;
        this.masterGroupName = null;
        this.label = null;
    }
    /**
     * 通貨IDを取得する
     */
    public int getCurrencyId() {
        return this.currencyId;
    }
    /**
     * 通貨IDを指定する
     */
    public SakashoProductCriteria setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
        return this;
    }
    /**
     * 条件ラベルを取得する
     */
    public Integer getLabel() {
        return this.label;
    }
    /**
     * 条件ラベルを指定する
     */
    public SakashoProductCriteria setLabel(Integer label) {
        this.label = label;
        return this;
    }
    /**
     * プロダクトタイプを取得する
     */
    public int getProductType() {
        return this.productType;
    }
    /**
     * プロダクトタイプを変更する
     */
    public SakashoProductCriteria setProductType(int productType) {
        this.productType = productType;
        return this;
    }
    /**
     * マスターグループ名を取得する
     */
    public String getMasterGroupName() {
        return this.masterGroupName;
    }
    /**
     * マスターグループ名を指定する
     */
    public SakashoProductCriteria setMasterGroupName(String masterGroupName) {
        this.masterGroupName = masterGroupName;
        return this;
    }
    /**
     * label is a boxed Integer and both constructors leave it null, so assigning getLabel() to an
     * int before a label is set throws NullPointerException.
     */
    public Integer label;
    public String masterGroupName;
    public int productType;
    public int currencyId;
}
