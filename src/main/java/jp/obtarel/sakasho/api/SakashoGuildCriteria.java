package jp.obtarel.sakasho.api;

/**
 * A class to specify criteria of guild search.
 */
public class SakashoGuildCriteria {
    /**
     * All fields are public and start as null, so unset criteria reach the search as null.
     */
    public String name;
    /**
     * pointFrom and pointTo are separate bounds, and either may be left null. No check is made
     * that pointFrom is at most pointTo.
     */
    public Integer pointFrom;
    public Integer pointTo;
    public Integer guildPolicyId;
    public Integer masterPlayerId;
    /**
     * The auto-accept value is held as an Integer, not a boolean, so null can stand for "not set".
     */
    public Integer autoAccept;
    public Integer sortKey;
    /**
     * The sort key and sort order are passed as given; no values are checked here.
     */
    public Integer sortOrder;
    /**
     * Getter
     * @return guild name
     */
    public String getName() {
        return name;
    }
    /**
     * Setter. Add name criterion that makes a positive match with names that contain the specified string.
     * @param name guild name
     * @return this instance
     */
    public SakashoGuildCriteria setName(String name) {
        // Each setter returns this, so calls can be chained, as in new
        // SakashoGuildCriteria().setName("a").setPointFrom(10).
        this.name = name;
        return this;
    }
    /**
     * Getter
     * @return lower bound of guild point
     */
    public Integer getPointFrom() {
        return pointFrom;
    }
    /**
     * Setter. Add lower bound criterion of guild point.
     * @param pointFrom lower bound of guild point
     * @return this instance
     */
    public SakashoGuildCriteria setPointFrom(Integer pointFrom) {
        this.pointFrom = pointFrom;
        return this;
    }
    /**
     * Getter
     * @return upper bound of guild point
     */
    public Integer getPointTo() {
        return pointTo;
    }
    /**
     * Setter. Add upper bound criterion of guild point.
     * @param pointTo upper bound of guild point
     * @return this instance
     */
    public SakashoGuildCriteria setPointTo(Integer pointTo) {
        this.pointTo = pointTo;
        return this;
    }
    /**
     * Getter
     * @return guild policy id
     */
    public Integer getGuildPolicyId() {
        return guildPolicyId;
    }
    /**
     * Setter. Add guild policy criterion to specify matching guild policy ids.
     * @param guildPolicyId guild policy id
     * @return this instance
     */
    public SakashoGuildCriteria setGuildPolicyId(Integer guildPolicyId) {
        this.guildPolicyId = guildPolicyId;
        return this;
    }
    /**
     * Getter
     * @return master player id
     */
    public Integer getMasterPlayerId() {
        return masterPlayerId;
    }
    /**
     * Setter. Add master player id criterion to specify matching master player id.
     * @param masterPlayerId master player id
     * @return this instance
     */
    public SakashoGuildCriteria setMasterPlayerId(Integer masterPlayerId) {
        this.masterPlayerId = masterPlayerId;
        return this;
    }
    /**
     * Getter
     * @return auto accept flag
     */
    public Integer getAutoAccept() {
        return autoAccept;
    }
    /**
     * Setter. Add auto accept criterion.
     * @param autoAccept auto accept
     * @return this instance
     */
    public SakashoGuildCriteria setAutoAccept(Integer autoAccept) {
        this.autoAccept = autoAccept;
        return this;
    }
    /**
     * Getter
     * @return sort key
     */
    public Integer getSortKey() {
        return sortKey;
    }
    /**
     * Setter. Specify how to sort guild list.
     * @param sortKey sort key
     * @return this instance
     */
    public SakashoGuildCriteria setSortKey(Integer sortKey) {
        this.sortKey = sortKey;
        return this;
    }
    /**
     * Getter
     * @return sort order
     */
    public Integer getSortOrder() {
        return sortOrder;
    }
    /**
     * Setter. Specify iteration order of the guild list.
     * @param sortOrder sort order
     * @return this instance
     */
    public SakashoGuildCriteria setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }
}
