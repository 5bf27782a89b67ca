/*
 * Drives SakashoBbs's thread, comment and mark calls and checks, from the server's echo, the
 * method and path of each and the body or query it builds from the thread, comment and criteria
 * objects. A second test shows that a null criteria or info argument is refused with
 * invalid_parameter before any request, and that an unset thread group is left out of the query.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;

import stubs.server.GameStart.Result;

public class SakashoBbsTest extends SakashoCallBase {

    @Test
    public void threadsCommentsAndMarksReachTheBoard() throws Exception {
        SakashoBbsThreadInfo thread = new SakashoBbsThreadInfo().setTitle("Raid team").setDetail("Sundays")
                .setThreadGroup("guild 7").setMaxComments(100).setReadPlayerIds(new int[] { 1, 2 });
        JSONObject body = sent("POST", "/v1/bbs/threads", r -> SakashoBbs.createThread(thread, r, r)).getJSONObject("body");
        assertEquals("Raid team", body.getString("title"));
        assertEquals("guild 7", body.getString("thread_group"));
        assertEquals(100, body.getInt("max_comments"));
        // min_comment_bytes was never set, yet it is sent as NOT_SPECIFIED, while the unset
        // write_player_ids key is left out entirely.
        assertEquals(SakashoBbsThreadInfo.NOT_SPECIFIED, body.getInt("min_comment_bytes"));
        // The int array is sent as a JSON array in the given order.
        assertEquals("[1,2]", body.getJSONArray("read_player_ids").toString());
        assertFalse(body.has("write_player_ids"));
        assertEquals("Raid team", sent("PUT", "/v1/bbs/threads/5", r -> SakashoBbs.updateThread(5, thread, r, r))
                .getJSONObject("body").getString("title"));

        SakashoBbsThreadCriteria threads = new SakashoBbsThreadCriteria().setOp(SakashoBbsThreadCriteria.CriteriaOp.OR)
                .setThreadOwnerId(7).setThreadGroup("guild 7").setExcludeBlockedThreads(true);
        // Query values arrive as strings: the echo expects OR as "1", KEY_THREAD_SCORE as "3" and
        // ORDER_ASC as "1", after owner 7, the group, true, offset 20 and limit 10.
        JSONObject query = sent("GET", "/v1/bbs/threads", r -> SakashoBbs.getThreads(threads, 20, 10,
                SakashoBbs.ThreadOrder.KEY_THREAD_SCORE, SakashoBbs.ThreadOrder.ORDER_ASC, r, r)).getJSONObject("query");
        assertEquals("1 7 guild 7 true 20 10 3 1", query.getString("op") + " " + query.getString("owner_id") + " "
                + query.getString("thread_group") + " " + query.getString("exclude_blocked_threads") + " "
                + query.getString("offset") + " " + query.getString("limit") + " " + query.getString("order_key") + " "
                + query.getString("order"));

        SakashoBbsCommentInfo comment = new SakashoBbsCommentInfo().setContent("Count me in").setNickname("Aki").setReplyTo(3).setSage(true);
        body = sent("POST", "/v1/bbs/threads/5/comments", r -> SakashoBbs.createThreadComment(5, comment, r, r)).getJSONObject("body");
        assertEquals("Count me in Aki 3 true", body.getString("content") + " " + body.getString("nickname") + " "
                + body.getInt("reply_to") + " " + body.getBoolean("sage"));
        // Updating comment 9 reuses the same comment object; only the path, which carries both
        // thread and comment ids, is checked here.
        sent("PUT", "/v1/bbs/threads/5/comments/9", r -> SakashoBbs.updateThreadComment(5, 9, comment, r, r));
        query = sent("GET", "/v1/bbs/threads/5/comments", r -> SakashoBbs.getThreadComments(5,
                new SakashoBbsCommentCriteria().setWriterId(7).setExcludeDeleted(true), 0, 10, SakashoBbs.CommentOrder.ORDER_ASC, r, r))
                .getJSONObject("query");
        // Writer 7 and the exclude-deleted flag are sent beside offset 0, limit 10 and order,
        // where ORDER_ASC again arrives as "1".
        assertEquals("7 true 0 10 1", query.getString("writer_id") + " " + query.getString("exclude_deleted") + " "
                + query.getString("offset") + " " + query.getString("limit") + " " + query.getString("order"));

        sent("POST", "/v1/bbs/threads/5/comments/9/marks/2", r -> SakashoBbs.markThreadComment(5, 9, 2, r, r));
        sent("DELETE", "/v1/bbs/threads/5/comments/9/marks/2", r -> SakashoBbs.unmarkThreadComment(5, 9, 2, r, r));
        // Only the type is checked: the last argument, 4, is expected as the type query value.
        assertEquals("4", sent("GET", "/v1/bbs/threads/5/marks", r -> SakashoBbs.getThreadCommentMarks(5, 0, 10, 0, 4, r, r))
                .getJSONObject("query").getString("type"));
        sent("GET", "/v1/bbs/threads/5/marks/4", r -> SakashoBbs.getThreadCommentRecord(5, 4, r, r));
        sent("DELETE", "/v1/bbs/threads/5/comments/9", r -> SakashoBbs.deleteThreadComment(5, 9, r, r));
        sent("DELETE", "/v1/bbs/threads/5", r -> SakashoBbs.deleteThread(5, r, r));
    }

    @Test
    public void missingCriteriaOrInfoIsReportedWithoutRequest() throws Exception {
        // Each call gets null where a criteria or info object is required; refused also asserts
        // that the server's request count did not change.
        for (Consumer<Result> call : List.<Consumer<Result>>of(
                r -> SakashoBbs.getThreads(null, 0, 10, 0, 0, r, r),
                r -> SakashoBbs.getThreadComments(5, null, 0, 10, 0, r, r),
                r -> SakashoBbs.createThread(null, r, r),
                r -> SakashoBbs.updateThread(5, null, r, r),
                r -> SakashoBbs.createThreadComment(5, null, r, r),
                r -> SakashoBbs.updateThreadComment(5, 9, null, r, r))) {
            assertEquals("invalid_parameter", refused(call));
        }
        // A thread group left unset stays out of the query.
        assertFalse(sent("GET", "/v1/bbs/threads", r -> SakashoBbs.getThreads(new SakashoBbsThreadCriteria(), 0, 10, 0, 0, r, r))
                .getJSONObject("query").has("thread_group"));
    }
}
