/*
 * Sends the birthday API requests: storing a birth year and month, and reading the age zone and
 * the age matching for a set of platform ids. Each method checks its arguments and reports bad
 * ones to the callback through ErrorNotifier without sending anything. Otherwise it builds a
 * SakashoRequest whose response reaches the callback through a CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides access to methods of 'birthday' category of BackendApi
 */
public class Birthday
{
  private static final String TAG = Birthday.class.getSimpleName();

  private Birthday()
  {
    // Do not instantiate
  }

  /**
   * Year must be positive and month must be 1 to 12, so month 13 or year 0 reports
   * INVALID_ARGUMENT. Valid values are sent as a JSON body with year and month fields.
   */
  public static void setBirthday(int year, int month, ResponseCallback callback)
  {
    if (year <= 0 || month <= 0 || month > 12) {
      ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
      return;
    }
    JSONObject post = new JSONObject();
    try {
      post.put("year", year);
      post.put("month", month);
    }
    catch (JSONException e) {
      ErrorNotifier.notifyError(callback, e.getMessage());
      return;
    }
    SakashoRequest request = new SakashoRequest();
    request.apiPath = "/v1/birthday";
    request.httpMethod = 1;
    request.body = new CookedRequestBody(post.toString());
    request.send(new CookedResponseDelegate(callback));
  }

  public static void getAgeZone(ResponseCallback callback)
  {
    String path = new StringBuilder()
        .append("/v1/birthday")
        .append("/age_zone")
        .toString();
    SakashoRequest request = new SakashoRequest();
    request.apiPath = path;
    request.httpMethod = 0;
    request.send(new CookedResponseDelegate(callback));
  }

  /**
   * Any IllegalArgumentException from ParamValidator.validateArray ends the call with
   * INVALID_ARGUMENT and sends nothing. The ids, joined with commas by StringUtil.join, form the
   * last path segment.
   */
  public static void getAgeMatching(int[] platform_ids, ResponseCallback callback)
  {
    try {
      ParamValidator.validateArray(platform_ids);
    }
    catch (IllegalArgumentException e) {
      ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_ARGUMENT, null);
      return;
    }
    String path = new StringBuilder()
        .append("/v1/birthday")
        .append("/age_matching")
        .append('/')
        .append(StringUtil.join(platform_ids, ","))
        .toString();
    SakashoRequest request = new SakashoRequest();
    request.apiPath = path;
    request.httpMethod = 0;
    request.send(new CookedResponseDelegate(callback));
  }
}
