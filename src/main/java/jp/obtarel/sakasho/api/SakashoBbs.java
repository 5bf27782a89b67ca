package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.BbsApi;
import unnamed.CallbackDispatcher;
import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;

/**
 * This class contains static methods for manipulating threads and thread comments
 * <p>
 * 掲示板の書き込み・書き込みコメントを操作するメソッドが定
 * 義されたstaticクラスです。
 */

public class SakashoBbs {


	/**
	 * This class contains int constants for their sort order
	 * <p>
	 * スレッドコメントのソート順を定義したクラス
	 */
	public static class CommentOrder{
	   /**
	    * 0 is descending and 1 is ascending, the same values as ThreadOrder.
	    */
	   public static final int ORDER_DESC = 0; /**< Descending Order, 降順 */
	   public static final int ORDER_ASC = 1;  /**< Ascending Order, 昇順 */
	}

	/**
	 * This class contains int constants for thread orders
	 * <p>
	 * スレッドのソート順を定義するクラス
	 */
	public static class ThreadOrder{
	   /**
	    * Sort keys for getThreads orderKey. They are separate from the ORDER_ direction values,
	    * which reuse 0 and 1.
	    */
	   public static final int KEY_LAST_COMMENT_WRITTEN_AT = 0; /**< Last comment written at, 最新のコメント書き込み順 */
	   public static final int KEY_LAST_COMMENT_UPDATED_AT = 1; /**< Last comment updated at,最新のコメント更新順 */
	   public static final int KEY_THREAD_CREATED_AT = 2; /**< Thread created at,スレッド作成順 */
	   public static final int KEY_THREAD_SCORE = 3; /**< Thread Score,スレッドのスコア順 */

	   public static final int ORDER_DESC = 0;  /**< Descending Order, 降順 */
	   public static final int ORDER_ASC = 1;   /**< Ascending Order, 昇順 */
	}

	/**
	 * Holds only static calls and is never instantiated.
	 */
	private SakashoBbs() {
	}
	
	/**
	 * Get a description of a comment marked on a thread.<br>
	 * The result will be returned by onSuccess callbacking with Map, and Example of Map is as follows.<br>
	 * <pre>
	 * {group_id:xxx, thread_id:xxx, text:"xxx", title:"xxx", mark_key:xxx, mark_text:"xxx"}
	 * </pre>
	 * <p>
	 * スレッドにマークされたコメントの概要を取得します。
	 * <br>onSuccessのMapには例えば{group_id:xxx, thread_id:xxx, text:"xxx", title:"xxx", mark_key:xxx, mark_text:"xxx"}がセットされます。
	 * 
	 * @param threadId   targeted thread id
	 * @param markId     targeted mark id included target comment
	 * @param onSuccess  a callback for on success
	 * @param onError    a callback for on error
	 * @return           context object of this method call
	 */
	public static SakashoAPICallContext getThreadCommentRecord(int threadId, int markId, OnSuccess onSuccess, OnError onError){
		// Asynchronous. The comment summary arrives as a Map through onSuccess.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		BbsApi.getThreadCommentRecord(threadId, markId, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}

	/**
	 * Get a list of comments in the thread specified for the specified writer and (un)deleted flag.<br>
	 * The result will be returned by onSuccess callbacking with Map, and Example of Map is as follows.<br>
	 * <pre>
	 * {group_id:xxx, thread_id:xxx, total:xxx, comments:[{group_id:xxx, thread_id:xxx, title:"xxx", comment_id:xxx, writer_id:xxx, writer_nickname:"xxx", writer_deleted:xxx, writer_blacklisted:xxx, comment:"xxx", sage:xxx, deleted:xxx}, ...]}
	 * </pre>
	 * <p>
	 * 指定されたスレッドのコメントリスト一覧を取得します。取得対象は特定ライター、削除済みコメントなどの条件に致別することでフィルタリングできます。
	 * <br>onSuccessのMapには例えば{group_id:xxx, thread_id:xxx, total:xxx, comments:[{group_id:xxx, thread_id:xxx, title:"xxx", comment_id:xxx, writer_id:xxx, writer_nickname:"xxx", writer_deleted:xxx, writer_blacklisted:xxx, comment:"xxx", sage:xxx, deleted:xxx}, ...]}がセットされます。
	 * 
	 * @param threadId          targeted thread id
	 * @param criteria          search criteria object
	 * @param commentOffsetIdx  comment index to start retrieving from (0 indicates beginning from the newest comment)
	 * @param limit             the number of comments to be retrieved
	 * @param order             comments are sorted by the comment written date. set '0: ordered by the newest comment' or '1: ordered by the oldest comment'
	 * @param onSuccess         a callback for on success
	 * @param onError           a callback for on error
	 * @return                  context object of this method call
	 */
	public static SakashoAPICallContext getThreadComments(int threadId, SakashoBbsCommentCriteria criteria, int commentOffsetIdx, int limit, int order, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// The dispatcher is built before validation, so that invalid input can be reported through
		// the same callbacks.
		CallbackDispatcher dispatcher = new CallbackDispatcher(onSuccess, onError, callId);
		
		// A null criteria fails through onError with INVALID_PARAMETER. No request is made, and
		// the context is still returned.
		if(criteria == null){
			ErrorNotifier.notifyError(dispatcher, ErrorCodes.INVALID_PARAMETER, null);
			return context;
		}
		// The writer id and the deleted filter are read from criteria at call time. Later changes
		// to criteria have no effect on this request.
		BbsApi.getThreadComments(threadId, criteria.getWriterId(), criteria.getExcludeDeleted(), commentOffsetIdx, limit, order, dispatcher);
		return context;
	}
	
	/**
	 * Obtain a list of the comment information and the number of those comments.<br>
	 * The result will be returned by onSuccess callbacking with Map, and Example of Map is as follows.<br>
	 * <pre>
	 * {group_id:xxx, thread_id:xxx, total:xxx, comments:[{group_id:xxx, thread_id:xxx, comment_id:xxx, title:"xxx", comment_count:xxx, last_comment_written_at:xxx, last_comment_director:"xxx", thread_score:xxx, owner_id:xxx, owner_nickname:"xxx", owner_deleted:xxx, owner_blacklisted:xxx, deleted:xxx, max_comments:xxx, expire:xxx, permission:[{mode:"xxx", player_id: ["xxx", "xxx", ...]}]}, ...]}
	 * </pre>
	 * <p>
	 * 指定されたスレッドのコメントリスト一覧を取得します。
	 * <br>onSuccessのMapには例えば{group_id:xxx, thread_id:xxx, total:xxx, comments:[{group_id:xxx, thread_id:xxx, comment_id:xxx, title:"xxx", comment_count:xxx, last_comment_written_at:xxx, last_comment_director:"xxx", thread_score:xxx, owner_id:xxx, owner_nickname:"xxx", owner_deleted:xxx, owner_blacklisted:xxx, deleted:xxx, max_comments:xxx, expire:xxx, permission:[{mode:"xxx", player_id: ["xxx", "xxx", ...]}]}, ...]}がセットされます。
	 * 
	 * @param threadId      targeted thread id
	 * @param commentIdx    comment index to start retrieving from (0 indicates beginning from the newest comment)
	 * @param limit         the number of comments to be retrieved
	 * @param order         comments are sorted by the comment written date. set '0: ordered by the newest comment' or '1: ordered by the oldest comment'
	 * @param onSuccess     a callback for on success
	 * @param onError       a callback for on error
	 * @return              context object of this method call
	 */
	public static SakashoAPICallContext getThreadCommentMarks(int threadId, int commentIdx, int limit, int order, int type, OnSuccess onSuccess, OnError onError){
		// type is passed on as given and is not checked against any constant here.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		BbsApi.getThreadCommentMarks(threadId, commentIdx, limit, order, type, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
	
	/**
	 * Obtain a list of the thread information matching a criteria.<br>
	 * The result will be returned by onSuccess callbacking with List object, and Example of List object is as follows.<br>
	 * <pre>
	 * [{group_id:xxx, thread_id:xxx, comment_id:xxx, title:"xxx", comment_count:xxx, last_comment_written_at:xxx, last_comment_director:"xxx", thread_score:xxx, owner_id:xxx, owner_nickname:"xxx", owner_deleted:xxx, owner_blacklisted:xxx, deleted:xxx, max_comments:xxx, expire:xxx, permission:[{mode:"xxx", player_id: ["xxx", "xxx", ...]}]}, ...]
	 * </pre>
	 * <p>
	 * 指定された取得対象条件に合うスレッドリスト情報(スレッドの要約情報一覧)を取得します。
	 * <br>onSuccessのListには例えば[{group_id:xxx, thread_id:xxx, comment_id:xxx, title:"xxx", comment_count:xxx, last_comment_written_at:xxx, last_comment_director:"xxx", thread_score:xxx, owner_id:xxx, owner_nickname:"xxx", owner_deleted:xxx, owner_blacklisted:xxx, deleted:xxx, max_comments:xxx, expire:xxx, permission:[{mode:"xxx", player_id: ["xxx", "xxx", ...]}]}, ...]がセットされます。
	 * 
	 * @param  criteria      search criteria object
	 * @param  threadOffset  thread index to starting retrieving from (0 indicates beginning from the newest thread)
	 * @param  limit         the number of threads to be retrieved
	 * @param  orderKey      threads are sorted by score/written_at
	 * @param  order         set '0'=descending, '1'=ascending
	 * @param  onSuccess     a callback for on success
	 * @param  onError       a callback for on error
	 * @return               context object of this method call
	 */
	public static SakashoAPICallContext getThreads(SakashoBbsThreadCriteria criteria, int threadOffset, int limit, int orderKey, int order, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		CallbackDispatcher dispatcher = new CallbackDispatcher(onSuccess, onError, callId);
		// A null criteria is reported through onError and no request is sent.
		if(criteria == null){
			ErrorNotifier.notifyError(dispatcher, ErrorCodes.INVALID_PARAMETER, null);
			return context;
		}
		// Offset, limit and order values are not range-checked here. They go to the server
		// unchanged.
		BbsApi.getThreads(criteria.getOp(), criteria.getThreadOwnerId(), criteria.getThreadGroup(), criteria.getExcludeBlockedThreads(),threadOffset, limit, orderKey, order, dispatcher);
		return context;
	}
	
	/**
	 * Create a new thread.<br>
	 * The result will be returned by onSuccess callbacking with Map, and Example of Map is as follows.<br>
	 * <pre>
	 * {group_id:xxx, thread_id:xxx}
	 * </pre>
	 * <p>
	 * 新しいスレッドを作成します。
	 * <br>onSuccessのMapには例えば{group_id:xxx, thread_id:xxx}がセットされます。
	 * 
	 * @param threadInfo         new thread information to be created
	 * @param onSuccess          a callback for on success
	 * @param onError            a callback for on error
	 * @return                   context object of this method call
	 */
	public static SakashoAPICallContext createThread(SakashoBbsThreadInfo threadInfo, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		CallbackDispatcher dispatcher = new CallbackDispatcher(onSuccess, onError, callId);
		// A null threadInfo is reported through onError with INVALID_PARAMETER, and no thread is
		// created.
		if(threadInfo == null){
			ErrorNotifier.notifyError(dispatcher, ErrorCodes.INVALID_PARAMETER, null);
			return context;
		}
		// Every field of threadInfo is sent, so fields left unset are sent with their current
		// values.
		BbsApi.createThread(threadInfo.getTitle(), 
							threadInfo.getDetail(), 
							threadInfo.getThreadGroup(), 
							threadInfo.getExtra(), 
							threadInfo.getMinCommentBytes(), 
							threadInfo.getMaxCommentBytes(),
							threadInfo.getMaxComments(), 
							threadInfo.getExpireDays(),
							threadInfo.getThreadScore(),
							threadInfo.getReadPlayerIds(),
							threadInfo.getWritePlayerIds(),
							threadInfo.getUpdatePlayerIds(),
							threadInfo.getApplyOwnerBlacklist(),
							dispatcher);
		return context;
	}
	
	/**
	 * Create a comment to a thread.<br>
	 * The result will be returned by onSuccess callbacking with Map, and Example of Map is as follows.<br>
	 * <pre>
	 * {group_id:xxx, thread_id:xxx, comment_id:xxx}
	 * </pre>
	 * <p>
	 * スレッドにコメントを作成します。
	 * <br>onSuccessのMapには例えば{group_id:xxx, thread_id:xxx, comment_id:xxx}がセットされます。
	 * 
	 * @param  threadId          targeted thread id
	 * @param  threadCommentInfo new comment information to be created
	 * @param  onSuccess         a callback for on success
	 * @param  onError           a callback for on error
	 * @return                   context object of this method call
	 */
	public static SakashoAPICallContext createThreadComment(int threadId, SakashoBbsCommentInfo threadCommentInfo, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		CallbackDispatcher dispatcher = new CallbackDispatcher(onSuccess, onError, callId);
		// A null comment info is reported through onError and no comment is posted.
		if(threadCommentInfo == null){
			ErrorNotifier.notifyError(dispatcher, ErrorCodes.INVALID_PARAMETER, null);
			return context;
		}
		BbsApi.createThreadComment(threadId,
								   threadCommentInfo.getContent(),
								   threadCommentInfo.getNickname(),
								   threadCommentInfo.getExtra(),
								   threadCommentInfo.getReplyTo(),
								   threadCommentInfo.getSage(),
								   dispatcher);
		return context;
	}
	
	/**
	 * Update thread information.<br>
	 * The result will be returned by onSuccess callbacking.
	 * <p>
	 * 指定されたスレッドの情報を更新します。
	 * <br>特に値はonSuccessにセットされません。onSuccessでコールバックされるかどうかで成功／失敗を区別します。
	 * 
	 * @param  threadId          targeted thread id
	 * @param  threadInfo        new thread information to be updated
	 * @param  onSuccess         a callback for on success
	 * @param  onError           a callback for on error
	 * @return                   context object of this method call
	 */
	public static SakashoAPICallContext updateThread(int threadId, SakashoBbsThreadInfo threadInfo, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		CallbackDispatcher dispatcher = new CallbackDispatcher(onSuccess, onError, callId);
		// A null threadInfo is reported through onError with INVALID_PARAMETER, and nothing is
		// updated.
		if(threadInfo == null){
			ErrorNotifier.notifyError(dispatcher, ErrorCodes.INVALID_PARAMETER, null);
			return context;
		}
		// This is a full update. Every threadInfo field is sent, including fields the caller did
		// not intend to change.
		BbsApi.updateThread(threadId,
							threadInfo.getTitle(),
							threadInfo.getDetail(),
							threadInfo.getThreadGroup(),
							threadInfo.getExtra(),
							threadInfo.getMinCommentBytes(),
							threadInfo.getMaxCommentBytes(),
							threadInfo.getMaxComments(),
							threadInfo.getExpireDays(),
							threadInfo.getThreadScore(),
							threadInfo.getReadPlayerIds(),
							threadInfo.getWritePlayerIds(),
							threadInfo.getUpdatePlayerIds(),
							threadInfo.getApplyOwnerBlacklist(),
							dispatcher);
		return context;
	}
	
	/**
	 * Update thread include comment.<br>
	 * The result will be returned by onSuccess callbacking.
	 * <p>
	 * 指定されたスレッドのコメントを更新します。
	 * <br>特に値はonSuccessにセットされません。onSuccessでコールバックされるかどうかで成功／失敗を区別します。
	 * 
	 * @param threadId         targeted thread id
	 * @param threadCommentId  ID of comment to be updated
	 * @param threadCommentInfo  new comment information to be updated
	 * @param onSuccess          a callback for on success
	 * @param onError            a callback for on error
	 * @return                   context object of this method call
	 */
	public static SakashoAPICallContext updateThreadComment(int threadId, int threadCommentId, SakashoBbsCommentInfo threadCommentInfo, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		CallbackDispatcher dispatcher = new CallbackDispatcher(onSuccess, onError, callId);
		// A null comment info is reported through onError and no update is sent.
		if(threadCommentInfo == null){
			ErrorNotifier.notifyError(dispatcher, ErrorCodes.INVALID_PARAMETER, null);
			return context;
		}
		BbsApi.updateThreadComment(threadId,
								   threadCommentId,
								   threadCommentInfo.getContent(),
								   threadCommentInfo.getNickname(),
								   threadCommentInfo.getExtra(),
								   threadCommentInfo.getReplyTo(),
								   threadCommentInfo.getSage(), 
								   dispatcher);
		return context;
	}
	
	/**
	 * Mark specified comment in the thread.<br>
	 * The result will be returned by onSuccess callbacking.
	 * <p>
	 * 指定されたスレッド内の指定されたコメントをマーク付けします。
	 * <br>特に値はonSuccessにセットされません。onSuccessでコールバックされるかどうかで成功／失敗を区別します。
	 * 
	 * @param  threadId          targeted thread id
	 * @param  commentId         ID of comment to be marked
	 * @param  markKey           mark key
	 * @param  onSuccess         a callback for on success
	 * @param  onError           a callback for on error
	 * @return                   context object of this method call
	 */
	public static SakashoAPICallContext markThreadComment(int threadId, int commentId, int markKey, OnSuccess onSuccess, OnError onError){
		// threadId, commentId and markKey are not checked locally. Errors come back from the
		// server through onError.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		BbsApi.markThreadComment(threadId, commentId, markKey, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
	
	/**
	 * Unmark specified comment in the thread.<br>
	 * The result will be returned by onSuccess callbacking.
	 * <p>
	 * 指定されたスレッド内の指定されたコメントのマーク付けを解除します。
	 * <br>特に値はonSuccessにセットされません。onSuccessでコールバックされるかどうかで成功／失敗を区別します。
	 * 
	 * @param  threadId          targeted thread id
	 * @param  commentId         ID of comment to be unmarked
	 * @param  markKey           mark key
	 * @param  onSuccess         a callback for on success
	 * @param  onError           a callback for on error
	 * @return                   context object of this method call
	 */
	public static SakashoAPICallContext unmarkThreadComment(int threadId, int commentId, int markKey, OnSuccess onSuccess, OnError onError){
		// This undoes markThreadComment and takes the same threadId, commentId and markKey.
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		BbsApi.unmarkThreadComment(threadId, commentId, markKey, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
	
	/**
	 * Delete thread.<br>
	 * The result will be returned by onSuccess callbacking.
	 * <p>
	 * 指定されたスレッドを削除します。
	 * <br>特に値はonSuccessにセットされません。onSuccessでコールバックされるかどうかで成功／失敗を区別します。
	 * 
	 * @param threadId  targeted thread id
	 * @param onSuccess a callback for on success
	 * @param onError   a callback for on error
	 * @return          context object of this method call
	 */
	public static SakashoAPICallContext deleteThread(int threadId, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Success is signalled only by the onSuccess call, with no result data.
		BbsApi.deleteThread(threadId, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
	
	/**
	 * Delete thread comment.<br>
	 * The result will be returned by onSuccess callbacking.
	 * <p>
	 * 指定されたスレッドのコメントを削除します。
	 * <br>特に値はonSuccessにセットされません。onSuccessでコールバックされるかどうかで成功／失敗を区別します。
	 * 
	 * @param  threadId         targeted thread id
	 * @param  threadCommentId  ID of a commnet to be deleted
	 * @param  onSuccess        a callback for on success
	 * @param  onError          a callback for on error
	 * @return                  context object of this method call
	 */
	public static SakashoAPICallContext deleteThreadComment(int threadId, int threadCommentId, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Success is signalled only by the onSuccess call, with no result data.
		BbsApi.deleteThreadComment(threadId, threadCommentId, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
}
