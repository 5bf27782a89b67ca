package jp.obtarel.sakasho.api;

public class SakashoBbsCommentInfo {
    public SakashoBbsCommentInfo() {
    }

    /**
     * コメント本文をセットする
     *
     * @param content 本文
     * @return this
     */
    public SakashoBbsCommentInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }

    /**
     * All string fields default to null until their setters run, and the setters do not check or
     * trim input.
     */
    public String content;

    /**
     * コメントに付けるニックネームを指定する
     *
     * @param nickname ニックネーム
     * @return this
     */
    public SakashoBbsCommentInfo setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public String nickname;

    /**
     * 任意項目入力の文字列を設定する
     *
     * @param extra 任意項目
     * @return this
     */
    public SakashoBbsCommentInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public String extra;

    /**
     * 返信先のコメントのidを指定します。
     *
     * @param commentId 返信先のコメントのid
     * @return this
     */
    public SakashoBbsCommentInfo setReplyTo(int commentId) {
        replyTo = commentId;
        return this;
    }

    public int getReplyTo() {
        return replyTo;
    }

    /**
     * Left at 0 when setReplyTo is never called; the reply target is whatever int was last set.
     */
    public int replyTo;

    /**
     * sageを指定する
     *
     * @param is_sage sageする場合はtrue
     * @return this
     */
    public SakashoBbsCommentInfo setSage(boolean is_sage) {
        this.sage = is_sage;
        return this;
    }

    public boolean getSage() {
        return sage;
    }

    /**
     * Defaults to false; each setter returns this so calls can be chained.
     */
    public boolean sage;
}
