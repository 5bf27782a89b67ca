/*
 * Mutable filter used when fetching board comments; each setter stores one public field and
 * returns this same instance, so options can be chained in one expression.
 */
package jp.obtarel.sakasho.api;

/**
 * 掲示板のコメント取得時に渡す条件絞り込みオプション。
 */
public class SakashoBbsCommentCriteria {

    /**
     * 特定のプレイヤーが登録したコメントのみに絞り込む
     *
     * @param writerId プレイヤーID
     * @return this
     */
    public SakashoBbsCommentCriteria setWriterId(int writerId) {
        this.writerId = writerId;
        return this;
    }

    public int getWriterId() {
        return writerId;
    }

    public int writerId;

    /**
     * 削除されたコメントを除外するか否かを指定する
     *
     * @param exclude 削除されたコメントを除外する場合はtrue 除外しない場合はfalse
     * @return this
     */
    public SakashoBbsCommentCriteria setExcludeDeleted(boolean exclude) {
        this.excludeDeleted = exclude;
        return this;
    }

    public boolean getExcludeDeleted() {
        return excludeDeleted;
    }

    /**
     * Defaults to false, so deleted comments are kept unless the setter is called with true.
     */
    public boolean excludeDeleted;
}
