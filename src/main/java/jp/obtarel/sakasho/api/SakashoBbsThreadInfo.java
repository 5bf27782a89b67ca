package jp.obtarel.sakasho.api;

/**
 * スレッドの詳細設定を掲示板APIに渡すためのクラス
 */
public class SakashoBbsThreadInfo {

    /**
     * Tri-state values used by applyOwnerBlacklist; NOT_SPECIFIED is also the "unset" marker for
     * the numeric limits.
     */
    public static final int APPLY = 1;
    public static final int NOT_APPLY = 0;
    public static final int NOT_SPECIFIED = -1;

    /**
     * A null array used as the "unset" value for the player id lists, so null from a getter means
     * no list was given.
     */
    public static final int[] KEEP_ACCESSIBLE_PLAYER_IDS = null;

    /**
     * Puts every optional limit into its "unset" state so that 0 and a caller-chosen value stay
     * distinct from "not given".
     */
    public SakashoBbsThreadInfo() {
        minCommentBytes = NOT_SPECIFIED;
        maxCommentBytes = NOT_SPECIFIED;
        maxComments = NOT_SPECIFIED;
        expireDays = NOT_SPECIFIED;
        readPlayerIds = KEEP_ACCESSIBLE_PLAYER_IDS;
        writePlayerIds = KEEP_ACCESSIBLE_PLAYER_IDS;
        updatePlayerIds = KEEP_ACCESSIBLE_PLAYER_IDS;
        applyOwnerBlacklist = NOT_SPECIFIED;
    }

    /**
     * BBSスレッドに設定するタイトルを設定する
     *
     * @param title スレッドのタイトルの文字列
     * @return this
     */
    public SakashoBbsThreadInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String title;

    /**
     * BBSスレッドに設定する詳細を設定する
     *
     * @param detail スレッドの詳細の文字列
     * @return this
     */
    public SakashoBbsThreadInfo setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public String getDetail() {
        return detail;
    }

    public String detail;

    /**
     * スレッドグループ名を指定する。
     *
     * @param threadGroup スレッドグループ名
     * @return this
     */
    public SakashoBbsThreadInfo setThreadGroup(String threadGroup) {
        this.threadGroup = threadGroup;
        return this;
    }

    public String getThreadGroup() {
        return threadGroup;
    }

    public String threadGroup;

    /**
     * 任意の文字列入力を設定する。
     *
     * @param extra 任意項目に入れる文字列
     * @return this
     */
    public SakashoBbsThreadInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public String extra;

    /**
     * コメント投稿に必要な最小バイト数を設定する。
     *
     * 初期値は{@link #NOT_SPECIFIED}。
     *
     * @param minCommentBytes 最小バイト数を指定する
     * @return this
     */
    public SakashoBbsThreadInfo setMinCommentBytes(int minCommentBytes) {
        this.minCommentBytes = minCommentBytes;
        return this;
    }

    public int getMinCommentBytes() {
        return minCommentBytes;
    }

    public int minCommentBytes;

    /**
     * コメント投稿許可に必要な最大バイト数を設定する。
     *
     * 初期値は{@link #NOT_SPECIFIED}。
     *
     * @param maxCommentBytes 最大バイト数を指定する
     * @return this
     */
    public SakashoBbsThreadInfo setMaxCommentBytes(int maxCommentBytes) {
        this.maxCommentBytes = maxCommentBytes;
        return this;
    }

    public int getMaxCommentBytes() {
        return maxCommentBytes;
    }

    public int maxCommentBytes;

    /**
     * スレッド内の最大コメント数を設定する
     *
     * 初期値は{@link #NOT_SPECIFIED}。
     *
     * @param maxComments スレッド内のコメント数
     * @return this
     */
    public SakashoBbsThreadInfo setMaxComments(int maxComments) {
        this.maxComments = maxComments;
        return this;
    }

    public int getMaxComments() {
        return maxComments;
    }

    public int maxComments;

    /**
     * スレッドの有効日数を設定する
     *
     * 初期値は{@link #NOT_SPECIFIED}。
     *
     * @param expireDays スレッドの有効日数
     * @return this
     */
    public SakashoBbsThreadInfo setExpireDays(int expireDays) {
        this.expireDays = expireDays;
        return this;
    }

    public int getExpireDays() {
        return this.expireDays;
    }

    public int expireDays;

    /**
     * スレッドのスコアを設定する。
     *
     * @param score スコア
     * @return this
     */
    public SakashoBbsThreadInfo setThreadScore(int score) {
        this.threadScore = score;
        return this;
    }

    public int getThreadScore() {
        return this.threadScore;
    }

    /**
     * Unlike the limits above, threadScore is not set in the constructor and starts at 0.
     */
    public int threadScore;

    /**
     * 読み込み可能なプレイヤーとしてプレイヤーIDの配列を設定する。
     * 初期値は{@link #KEEP_ACCESSIBLE_PLAYER_IDS}。
     *
     * @param playerIds 読み込み可能なプレイヤーID
     * @return this
     */
    public SakashoBbsThreadInfo setReadPlayerIds(int[] playerIds) {
        // The caller's array reference is stored as is, so later changes to that array show
        // through this object.
        this.readPlayerIds = playerIds;
        return this;
    }

    public int[] getReadPlayerIds() {
        return this.readPlayerIds;
    }

    public int[] readPlayerIds;

    /**
     * 書き込み可能なプレイヤーとしてプレイヤーIDの配列を設定する。
     * 初期値は{@link #KEEP_ACCESSIBLE_PLAYER_IDS}。
     *
     * @param playerIds 書き込み可能なプレイヤーID
     * @return this
     */
    public SakashoBbsThreadInfo setWritePlayerIds(int[] playerIds) {
        this.writePlayerIds = playerIds;
        return this;
    }

    public int[] getWritePlayerIds() {
        return this.writePlayerIds;
    }

    public int[] writePlayerIds;

    /**
     * 更新可能なプレイヤーとしてプレイヤーIDの配列を設定する。
     * 初期値は{@link #KEEP_ACCESSIBLE_PLAYER_IDS}。
     *
     * @param playerIds 更新可能なプレイヤーID
     * @return this
     */
    public SakashoBbsThreadInfo setUpdatePlayerIds(int[] playerIds) {
        this.updatePlayerIds = playerIds;
        return this;
    }

    public int[] getUpdatePlayerIds() {
        return this.updatePlayerIds;
    }

    public int[] updatePlayerIds;

    /**
     * スレッド所有者のブラックリストを適用するかを設定する。
     *
     * {@link #APPLY} -> 適用する
     * {@link #NOT_APPLY} -> 適用しない
     * {@link #NOT_SPECIFIED} -> 指定しない（初期値）
     *
     * @param apply APPLY, NOT_APPLY, NOT_SPECIFIED のいずれか
     * @return this
     */
    public SakashoBbsThreadInfo setApplyOwnerBlacklist(int apply) {
        this.applyOwnerBlacklist = apply;
        return this;
    }

    public int getApplyOwnerBlacklist() {
        return this.applyOwnerBlacklist;
    }

    /**
     * Expected to be APPLY, NOT_APPLY or NOT_SPECIFIED, though the setter stores any int.
     */
    public int applyOwnerBlacklist;

}
