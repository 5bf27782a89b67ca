/*
 * Builds request paths for reading announcements and their categories, then hands each one to a
 * new SakashoRequest whose outcome reaches the caller's callback through a CookedResponseDelegate.
 * Only the category lookup validates its input. On a bad key array it reports INVALID_PARAMETER to
 * the callback and sends nothing.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class AnnouncementApi
{
    /**
     * Builds a GET path whose query always carries mark_as_read (1 or 0) and per_page; lang,
     * country, category key and cursor are appended only when non-null, each URL-encoded.
     */
    public static void getAnnouncement(boolean markAsRead, String lang, String country, String categoryUniqueKey, int perPage, String cursor, ResponseCallback callback)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("/v2/announcement");
        // mark_as_read is always the first query parameter, so every optional one after it can
        // safely begin with '&' rather than '?'.
        builder.append("?mark_as_read=");
        builder.append(markAsRead ? "1" : "0");
        if (lang != null) {
            builder.append("&lang=");
            builder.append(EncodingUtils.urlEncode(lang));
        }
        if (country != null) {
            builder.append("&country=");
            builder.append(EncodingUtils.urlEncode(country));
        }
        if (categoryUniqueKey != null) {
            builder.append("&category_unique_key=");
            builder.append(EncodingUtils.urlEncode(categoryUniqueKey));
        }
        builder.append("&per_page=");
        // perPage is appended as a raw int with no range check, so zero or negative values go to
        // the server as written.
        builder.append(perPage);
        if (cursor != null) {
            builder.append("&cursor=");
            builder.append(EncodingUtils.urlEncode(cursor));
        }
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        // Method code 0 is the code that every get and search method in these API classes sets.
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
    
    public static void getAnnouncementCategories(String[] categoryUniqueKeys, String lang, ResponseCallback callback)
    {
        try {
            ParamValidator.validateRequiredArray(categoryUniqueKeys);
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return;
        }

        final StringBuilder builder = new StringBuilder();
        builder.append("/v2/announcement/categories");
        builder.append("?category_unique_keys=");
        // All keys travel in one parameter, each encoded on its own and joined with commas, e.g.
        // {"news","event"} gives category_unique_keys=news,event.
        builder.append(EncodingUtils.joinUrlEncoded(categoryUniqueKeys, ","));
        if (lang != null) {
            builder.append("&lang=");
            builder.append(EncodingUtils.urlEncode(lang));
        }
        
        SakashoRequest request = new SakashoRequest();
        request.apiPath = builder.toString();
        request.httpMethod = 0;
        request.send(new CookedResponseDelegate(callback));
    }
}
