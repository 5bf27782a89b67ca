package jp.obtarel.sakasho.api;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.AnnouncementApi;
import unnamed.CallbackDispatcher;

/**
 * This class contains static methods for fetching announcements
 * 
 * お知らせ情報を取得するメソッドが定義されたstaticクラスです。
 */
public class SakashoAnnouncement {
	/**
	 * Holds only static calls and is never instantiated.
	 */
	private SakashoAnnouncement() {
	}
	
	/**
	 * Get announcement infomation matching defined conditions
	 *
	 * お知らせ情報リストを条件に従い取得します。
	 *
	 * @param unreadOnly		  only get unread messages
	 * @param type               search condition
	 * @param since               searching begining date
	 * @param until               searching ending date
	 * @param limit              searching limit
	 * @param categoryId	specify category id(nullable)
	 * @param onSuccess      A callback for onsuccess return
	 * @param onError        A callback for onerror return
	 * @return Context object of this method call
	 */
	public static SakashoAPICallContext getAnnouncements(boolean unreadOnly, String type, String since, String until, int limit, String categoryId, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// The date and filter strings and categoryId are passed on as given. A null categoryId is
		// not replaced here.
		AnnouncementApi.getAnnouncement(unreadOnly, type, since, until, limit, categoryId, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
	
	/**
	 * Get announcement infomation for matched specified category identifier
	 *
	 * お知らせカテゴリーリストを条件に従い取得します。
	 *
	 * @param categoryId     A category identifier, a nullable parameter, if value is null, then return all categories
	 * @param onSuccess      A callback for onsuccess return
	 * @param onError        A callback for onerror return
	 * @return               Context object of this method call
	 */
	public static SakashoAPICallContext getAnnouncementCategories(String[] categoryId, String locale, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Besides categoryId, a locale is passed on as given. Per the doc, a null categoryId
		// returns all categories.
		AnnouncementApi.getAnnouncementCategories(categoryId, locale, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
}
