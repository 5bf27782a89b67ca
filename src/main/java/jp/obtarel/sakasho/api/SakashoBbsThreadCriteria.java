/*
 * Chainable filter used when fetching board threads: each setter writes one public field and
 * returns this, so options can be combined in one expression. The op field holds one of the
 * CriteriaOp values and decides whether the other fields that are set are joined with AND or OR.
 */
package jp.obtarel.sakasho.api;

/**
 * 掲示板のスレッド取得時に渡す条件絞り込みオプション。
 */
public class SakashoBbsThreadCriteria {
    /**
     * SakashoBbsThreadCriteriaにフィールドを指定した場合の条件をANDにするかORにするか。
     *
     * @see SakashoBbsThreadCriteria#setOp(int)
     *
     */
    public static class CriteriaOp {
        /**
         * AND is 0, which is also the default int value, so a new criteria joins its fields with
         * AND until setOp is called.
         */
        public static final int AND = 0;
        public static final int OR = 1;
    }

    /**
     * SakashoBbsThreadCriteriaにフィールドを指定した場合の条件をANDにするかORにするかを設定する
     *
     * @param op CriteriaOp
     * @return this
     */
    public SakashoBbsThreadCriteria setOp(int op) {
        // No range check here: any int is stored, not just the two CriteriaOp constants.
        this.op = op;
        return this;
    }

    public int getOp() {
        return op;
    }

    public int op;

    /**
     * 指定プレイヤーのスレッドのみを指定する
     *
     * @param playerId プレイヤーID
     * @return this
     */
    public SakashoBbsThreadCriteria setThreadOwnerId(int playerId) {
        this.threadOwnerId = playerId;
        return this;
    }

    public int getThreadOwnerId() {
        return threadOwnerId;
    }

    /**
     * Defaults to 0 when never set, and the field is public, so it can also be written directly
     * without the setter.
     */
    public int threadOwnerId;

    /**
     * スレッドグループ名を指定する
     *
     * @param threadGroup スレッドグループ名
     * @return this
     */
    public SakashoBbsThreadCriteria setThreadGroup(String threadGroup) {
        this.threadGroup = threadGroup;
        return this;
    }

    public String getThreadGroup() {
        return threadGroup;
    }

    public String threadGroup;

    /**
     * コメントがブロックされているスレッドを除外するか否かを指定する。
     *
     *
     * @param exclude コメントがブロックされているスレッドを除外する場合はtrue 除外しない場合はfalse
     * @return this
     */
    public SakashoBbsThreadCriteria setExcludeBlockedThreads(boolean exclude) {
        this.excludeBlockedThreads = exclude;
        return this;
    }

    public boolean getExcludeBlockedThreads() {
        return excludeBlockedThreads;
    }

    public boolean excludeBlockedThreads;
}
