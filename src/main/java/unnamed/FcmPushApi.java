/*
 * Wraps the push notification endpoints for FCM tokens: listing the player's tokens, registering a
 * token (optionally with time zone and locale), deleting one, and sending a notification to
 * players. Each method checks its inputs with ParamValidator and returns after reporting
 * INVALID_PARAMETER on failure. It then builds a path and, for posts, a JSON body, and sends a
 * SakashoRequest whose response goes to the caller through CookedResponseDelegate. No state is
 * kept between calls.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FcmPushApi
{
  public static void getFcmTokens(ResponseCallback callback)
  {
    StringBuilder path = new StringBuilder();
    path.append("/v1/fcm_push_notification/@me/fcm_tokens");
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 0;
    req.send(new CookedResponseDelegate(callback));
  }
  
  /**
   * Only the token itself is sent; registerFcmTokenWithLocale adds a time zone and locale to the
   * same path.
   */
  public static void registerFcmToken(String fcmToken, ResponseCallback fcmNotificationCallback)
  {
    try {
      ParamValidator.validateString(fcmToken);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(fcmNotificationCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    StringBuilder path = new StringBuilder();
    path.append("/v1/fcm_push_notification/fcm_token");
    JSONObject json = new JSONObject();
    try {
      json.put("fcm_token", fcmToken);
    } catch (JSONException e) {
      // A put failure is reported with a fixed message rather than the exception text.
      ErrorNotifier.notifyError(fcmNotificationCallback, "Can't make JSON.");
      
      return;
    }
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 1;
    req.body = new CookedRequestBody(json.toString());
    req.send(new CookedResponseDelegate(fcmNotificationCallback));
  }
  
  /**
   * The token becomes part of the path, not a body, so it is escaped before being appended as one
   * segment.
   */
  public static void deleteFcmToken(String fcmToken, ResponseCallback fcmNotificationCallback)
  {
    try {
      ParamValidator.validateString(fcmToken);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(fcmNotificationCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    String resourceIdEsc = "/" + EncodingUtils.urlEncode(fcmToken);
    
    SakashoRequest req = new SakashoRequest();
    req.apiPath = ("/v1/fcm_push_notification/fcm_token" + resourceIdEsc);
    req.httpMethod = 3;
    req.send(new CookedResponseDelegate(fcmNotificationCallback));
  }
  
  /**
   * Only recipientIds is validated; message is always sent, and every other field is optional.
   */
  public static void sendPushNotification(int[] recipientIds, String message, Integer timeToLive, String category, Integer badge, String sound, String mediaAttachment, String messageTitle, String collapseKey, String icon, String channelId, String extras, ResponseCallback fcmNotificationCallback)
  {
    try
    {
      ParamValidator.validateInts(recipientIds);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(fcmNotificationCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    StringBuilder path = new StringBuilder();
    path.append("/v1/fcm_push_notification");
    JSONObject json = new JSONObject();
    try {
      JSONArray recipientIdArr = new JSONArray();
      // Ids are copied in array order, duplicates included.
      for (int cc = 0; cc < recipientIds.length; cc++) {
        recipientIdArr.put(recipientIds[cc]);
      }
      json.put("recipient_ids", recipientIdArr);
      json.put("message", message);
      
      // Integer options are sent whenever non-null, so a value of 0 is sent rather than omitted.
      if (timeToLive != null) {
        json.put("time_to_live", timeToLive);
      }
      
      // String options are sent only when non-empty, so "" behaves the same as null.
      if ((category != null) && (category.length() > 0)) {
        json.put("category", category);
      }
      
      if (badge != null) {
        json.put("badge", badge);
      }
      
      if ((sound != null) && (sound.length() > 0)) {
        json.put("sound", sound);
      }
      
      if ((mediaAttachment != null) && (mediaAttachment.length() > 0)) {
        json.put("media_attachment", mediaAttachment);
      }
      
      if ((messageTitle != null) && (messageTitle.length() > 0)) {
        json.put("message_title", messageTitle);
      }
      
      if ((collapseKey != null) && (collapseKey.length() > 0)) {
        json.put("collapse_key", collapseKey);
      }
      
      if ((icon != null) && (icon.length() > 0)) {
        json.put("icon", icon);
      }
      
      if ((channelId != null) && (channelId.length() > 0)) {
        json.put("channel_id", channelId);
      }
      
      // extras must be JSON object text; text such as "[1]" fails to parse and is reported as
      // "Can't make JSON." with no request sent.
      if ((extras != null) && (extras.length() > 0)) {
        json.put("extras", new JSONObject(extras));
      }
    } catch (JSONException e) {
      ErrorNotifier.notifyError(fcmNotificationCallback, "Can't make JSON.");
      
      return;
    }
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 1;
    req.body = new CookedRequestBody(json.toString());
    req.send(new CookedResponseDelegate(fcmNotificationCallback));
  }
  



  public static void registerFcmTokenWithLocale(String fcmToken, String timeZone, String locale, ResponseCallback fcmNotificationCallback)
  {
    try
    {
      ParamValidator.validateString(fcmToken);
      ParamValidator.validateString(timeZone);
      ParamValidator.validateString(locale);
    } catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(fcmNotificationCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    // Both values must match an allowed list exactly and case-sensitively; for example locale "en"
    // with "UTC" passes, while "en_US" or "utc" gets INVALID_PARAMETER.
    if (((!locale.equals("ja")) && (!locale.equals("en")) && (!locale.equals("zh_TW")) && (!locale.equals("ko"))) || ((!timeZone.equals("ADT")) && (!timeZone.equals("AKDT")) && (!timeZone.equals("AKST")) && (!timeZone.equals("AST")) && (!timeZone.equals("CDT")) && (!timeZone.equals("CST")) && (!timeZone.equals("ChST")) && (!timeZone.equals("EDT")) && (!timeZone.equals("EST")) && (!timeZone.equals("HADT")) && (!timeZone.equals("HAST")) && (!timeZone.equals("HKT")) && (!timeZone.equals("HST")) && (!timeZone.equals("JST")) && (!timeZone.equals("KST")) && (!timeZone.equals("MDT")) && (!timeZone.equals("MST")) && (!timeZone.equals("NDT")) && (!timeZone.equals("NST")) && (!timeZone.equals("PDT")) && (!timeZone.equals("PST")) && (!timeZone.equals("SST")) && (!timeZone.equals("UTC")) && (!timeZone.equals("WAKT")))) {
      ErrorNotifier.notifyError(fcmNotificationCallback, ErrorCodes.INVALID_PARAMETER, null);
      
      return;
    }
    
    StringBuilder path = new StringBuilder();
    path.append("/v1/fcm_push_notification/fcm_token");
    JSONObject json = new JSONObject();
    try {
      json.put("fcm_token", fcmToken);
      json.put("time_zone", timeZone);
      json.put("locale", locale);
    } catch (JSONException e) {
      ErrorNotifier.notifyError(fcmNotificationCallback, "Can't make JSON.");
      
      return;
    }
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 1;
    req.body = new CookedRequestBody(json.toString());
    req.send(new CookedResponseDelegate(fcmNotificationCallback));
  }
}
