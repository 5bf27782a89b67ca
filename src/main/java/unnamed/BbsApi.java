/*
 * Builds board requests for threads, comments and comment marks and hands each one to
 * RequestSender with a method code: 0 for GET, 1 for POST, 2 for PUT and 3 for DELETE. Ids go
 * straight into path segments. Paging, ordering and filters are appended to the query as raw
 * numbers and true/false text, and only the thread group is URL-encoded. Thread and comment fields
 * travel as alternating key and value arrays built by thread and comment. Create and update share
 * those builders, so a change to a field list affects both.
 */
package unnamed;

/**
 * The board: threads, their comments and the marks on comments, under /v1/bbs/threads. Ids go
 * into the path, paging and filters into the query, thread and comment fields into the body, where
 * every field is sent and a null one (KEEP_ACCESSIBLE_PLAYER_IDS) is left out.
 */
public final class BbsApi {

    /**
     * Every path starts here; ids and query strings are concatenated onto it directly.
     */
    private static final String THREADS = "/v1/bbs/threads";

    public static void getThreadCommentRecord(int threadId, int markId, ResponseCallback callback) {
        // Mark records are read by mark id under the thread, not under a comment.
        RequestSender.send(THREADS + "/" + threadId + "/marks/" + markId, 0, callback);
    }

    public static void getThreadComments(int threadId, int writerId, boolean excludeDeleted, int commentOffsetIdx, int limit, int order, ResponseCallback callback) {
        // Every filter is always sent, defaults included. Example: thread 5, writer 0,
        // excludeDeleted true, offset 10, limit 20, order 1 gives
        // /v1/bbs/threads/5/comments?writer_id=0&exclude_deleted=true&offset=10&limit=20&order=1.
        RequestSender.send(THREADS + "/" + threadId + "/comments?writer_id=" + writerId + "&exclude_deleted=" + excludeDeleted
                + "&offset=" + commentOffsetIdx + "&limit=" + limit + "&order=" + order, 0, callback);
    }

    public static void getThreadCommentMarks(int threadId, int commentIdx, int limit, int order, int type, ResponseCallback callback) {
        // commentIdx is sent under the name offset.
        RequestSender.send(THREADS + "/" + threadId + "/marks?offset=" + commentIdx + "&limit=" + limit + "&order=" + order
                + "&type=" + type, 0, callback);
    }

    /**
     * A null thread group is left out of the query; the other values are always sent.
     */
    public static void getThreads(int op, int threadOwnerId, String threadGroup, boolean excludeBlockedThreads, int threadOffset, int limit, int orderKey, int order, ResponseCallback callback) {
        StringBuilder sb = new StringBuilder(THREADS);
        sb.append("?op=").append(op).append("&owner_id=").append(threadOwnerId);
        if (threadGroup != null) {
            // The thread group is the only String in the query, so it is the only value encoded;
            // the ints and the boolean need no encoding.
            sb.append("&thread_group=").append(EncodingUtils.urlEncode(threadGroup));
        }
        // Example: op 1, owner 2, null group, false, offset 0, limit 10, key 3, order 0 gives
        // ?op=1&owner_id=2&exclude_blocked_threads=false&offset=0&limit=10&order_key=3&order=0.
        sb.append("&exclude_blocked_threads=").append(excludeBlockedThreads).append("&offset=").append(threadOffset)
                .append("&limit=").append(limit).append("&order_key=").append(orderKey).append("&order=").append(order);
        RequestSender.send(sb.toString(), 0, callback);
    }

    public static void createThread(String title, String detail, String threadGroup, String extra, int minCommentBytes, int maxCommentBytes, int maxComments, int expireDays, int threadScore, int[] readPlayerIds, int[] writePlayerIds, int[] updatePlayerIds, int applyOwnerBlacklist, ResponseCallback callback) {
        // POST to the collection; the new thread's id comes back in the server's response, not
        // from here.
        RequestSender.send(THREADS, 1, callback, thread(title, detail, threadGroup, extra, minCommentBytes, maxCommentBytes,
                maxComments, expireDays, threadScore, readPlayerIds, writePlayerIds, updatePlayerIds, applyOwnerBlacklist));
    }

    public static void updateThread(int threadId, String title, String detail, String threadGroup, String extra, int minCommentBytes, int maxCommentBytes, int maxComments, int expireDays, int threadScore, int[] readPlayerIds, int[] writePlayerIds, int[] updatePlayerIds, int applyOwnerBlacklist, ResponseCallback callback) {
        // PUT on the thread's own path with the full field list, so the unchanged fields must be
        // passed again as well.
        RequestSender.send(THREADS + "/" + threadId, 2, callback, thread(title, detail, threadGroup, extra, minCommentBytes,
                maxCommentBytes, maxComments, expireDays, threadScore, readPlayerIds, writePlayerIds, updatePlayerIds, applyOwnerBlacklist));
    }

    public static void createThreadComment(int threadId, String content, String nickname, String extra, int replyTo, boolean sage, ResponseCallback callback) {
        // replyTo and sage are always in the body, whatever their values.
        RequestSender.send(THREADS + "/" + threadId + "/comments", 1, callback, comment(content, nickname, extra, replyTo, sage));
    }

    public static void updateThreadComment(int threadId, int commentId, String content, String nickname, String extra, int replyTo, boolean sage, ResponseCallback callback) {
        RequestSender.send(THREADS + "/" + threadId + "/comments/" + commentId, 2, callback, comment(content, nickname, extra, replyTo, sage));
    }

    /**
     * Mark and unmark take the same path, with POST and DELETE.
     */
    public static void markThreadComment(int threadId, int commentId, int markKey, ResponseCallback callback) {
        RequestSender.send(THREADS + "/" + threadId + "/comments/" + commentId + "/marks/" + markKey, 1, callback);
    }

    public static void unmarkThreadComment(int threadId, int commentId, int markKey, ResponseCallback callback) {
        RequestSender.send(THREADS + "/" + threadId + "/comments/" + commentId + "/marks/" + markKey, 3, callback);
    }

    public static void deleteThread(int threadId, ResponseCallback callback) {
        // Deletes carry no body; the target is named by the path alone.
        RequestSender.send(THREADS + "/" + threadId, 3, callback);
    }

    public static void deleteThreadComment(int threadId, int commentId, ResponseCallback callback) {
        RequestSender.send(THREADS + "/" + threadId + "/comments/" + commentId, 3, callback);
    }

    private static Object[] thread(String title, String detail, String threadGroup, String extra, int minCommentBytes, int maxCommentBytes, int maxComments, int expireDays, int threadScore, int[] readPlayerIds, int[] writePlayerIds, int[] updatePlayerIds, int applyOwnerBlacklist) {
        // Even positions hold keys and the next position holds each key's value; the three player
        // id arrays go in as int arrays.
        return new Object[] { "title", title, "detail", detail, "thread_group", threadGroup, "extra", extra,
                "min_comment_bytes", minCommentBytes, "max_comment_bytes", maxCommentBytes, "max_comments", maxComments,
                "expire_days", expireDays, "thread_score", threadScore, "read_player_ids", readPlayerIds,
                "write_player_ids", writePlayerIds, "update_player_ids", updatePlayerIds, "apply_owner_blacklist", applyOwnerBlacklist };
    }

    private static Object[] comment(String content, String nickname, String extra, int replyTo, boolean sage) {
        // sage goes into the body as a boolean value, not as text as the query flags do.
        return new Object[] { "content", content, "nickname", nickname, "extra", extra, "reply_to", replyTo, "sage", sage };
    }

}
