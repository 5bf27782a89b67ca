package jp.obtarel.sakasho.api;

/**
 * The condition of SakashoMessageQueue.getMessageQueues: the label of the messages, or null for
 * messages of any label.
 */
public class SakashoMessageCriteria {
    /**
     * Public, so it can also be set directly. null means any label.
     */
    public Integer label;

    public Integer getLabel() {
        return label;
    }

    public SakashoMessageCriteria setLabel(Integer label) {
        // Returns this so setters can chain.
        this.label = label;
        return this;
    }
}
