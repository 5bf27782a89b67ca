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
	 * @param markAsRead         mark the announcements got as read
	 * @param lang               language (nullable)
	 * @param country            country (nullable)
	 * @param categoryUniqueKey  unique key of the category (nullable)
	 * @param perPage            number of announcements on a page
	 * @param cursor             where the page starts (nullable)
	 * @param onSuccess      A callback for onsuccess return
	 * @param onError        A callback for onerror return
	 * @return Context object of this method call
	 */
	public static SakashoAPICallContext getAnnouncements(boolean markAsRead, String lang, String country, String categoryUniqueKey, int perPage, String cursor, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// The strings are passed on as given; AnnouncementApi leaves a null one out of the query.
		AnnouncementApi.getAnnouncement(markAsRead, lang, country, categoryUniqueKey, perPage, cursor, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
	
	/**
	 * Get announcement infomation for matched specified category identifier
	 *
	 * お知らせカテゴリーリストを条件に従い取得します。
	 *
	 * @param categoryUniqueKeys unique keys of the categories
	 * @param onSuccess      A callback for onsuccess return
	 * @param onError        A callback for onerror return
	 * @return               Context object of this method call
	 */
	public static SakashoAPICallContext getAnnouncementCategories(String[] categoryUniqueKeys, String lang, OnSuccess onSuccess, OnError onError){
		int callId = jp.obtarel.sakasho.core.SakashoSystem.nextCallId();
		SakashoAPICallContext context = new SakashoAPICallContext(callId);
		// Both arguments are passed on as given.
		AnnouncementApi.getAnnouncementCategories(categoryUniqueKeys, lang, new CallbackDispatcher(onSuccess, onError, callId));
		return context;
	}
}
