/*
 * Holds shared-resource search terms. SakashoSharedResource.searchResources reads type,
 * resourceValue and searchOp from it, and each setter returns this for chaining.
 */
package jp.obtarel.sakasho.api;

/**
 * 共有リソース検索条件
 */
public class SakashoSharedResourceSearchCriteria {
    public int getType() {
        return this.type;
    }
    public SakashoSharedResourceSearchCriteria setType(int type) {
        this.type = type;
        return this;
    }
    public String getResourceValue() {
        return this.resourceValue;
    }
    public SakashoSharedResourceSearchCriteria setResourceValue(String resourceValue) {
        this.resourceValue = resourceValue;
        return this;
    }
    public int getSearchOp() {
        return this.searchOp;
    }
    public SakashoSharedResourceSearchCriteria setSearchOp(int searchOp) {
        this.searchOp = searchOp;
        return this;
    }
    /**
     * type and searchOp start at 0, which matches SakashoSharedResource.SearchOp.EQUAL, and
     * resourceValue starts at null.
     */
    public int type;
    public String resourceValue;
    public int searchOp;
}
