/*
 * Runs a two-step Facebook account flow through one shared instance that holds the pending
 * callback, a temporary token and two flags. A start call (startFacebookAuth or
 * requestFacebookAuthData) stores the caller's callback and asks the server for authenticate_url
 * with a request type. It keeps the returned temporary_token, then either opens the URL in a
 * browser or hands the remaining data back. The second call (createPlayerFromFacebook for type 1,
 * linkWithFacebookAfterOAuth for type 0) takes a code hash and needs the callback and token to
 * still be set; it posts them with the stored flag and then resets the token and flags. The link
 * and JSON-variant entry points, plus unlinking, clear the "facebookWithBrowser" cache entry that
 * fetchFacebookLinkageStatus reads through.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLinkage
{
  /**
   * Created eagerly and shared by every static method, so only one flow can be pending at a time;
   * starting another replaces the stored callback and token.
   */
  private static FacebookLinkage instance = new FacebookLinkage();
  /**
   * Set by the start methods and read by the second step and by every response wrapper at response
   * time; it becomes null only through clearCallback.
   */
  private ResponseCallback callback;
  /**
   * Filled from the authenticate_url response; until it is set, hasTemporaryParams is false and
   * the second step refuses to run.
   */
  private String temporaryToken;
  /**
   * Sent as keep_other_player_devices by createPlayerFromFacebook; clearTemporaryParams resets it
   * to false.
   */
  private Boolean keepOtherPlayerDevices;
  /**
   * Sent as is_overwritable by linkWithFacebookAfterOAuth; clearTemporaryParams resets it to
   * false.
   */
  private Boolean overwritable;
  
  private FacebookLinkage() {}
  
  public static void ensureSystemReady()
  {
    SakashoSystem.isLogEnabled();
  }
  
  public static void linkFacebookWithBrowser(boolean overwritable, ResponseCallback delegate)
  {
    // Drops the cached entry that fetchFacebookLinkageStatus reads through, since linking changes
    // the status it reports.
    ResponseCache.instance.clearCache("facebookWithBrowser");
    // Stored before the flow starts because the value is only sent later, by
    // linkWithFacebookAfterOAuth.
    instance.overwritable = Boolean.valueOf(overwritable);
    startFacebookAuth(delegate, 0);
  }
  
  public static void unlinkFacebookWithBrowser(ResponseCallback delegate)
  {
    ResponseCache.instance.clearCache("facebookWithBrowser");
    StringBuilder path = new StringBuilder();path.append("/v2/facebook_linkage");
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 3;
    req.send(new CookedResponseDelegate(delegate));
  }
  
  /**
   * Second step of the create-player flow; code goes out as code_hash together with the token kept
   * by the first step.
   */
  public static void createPlayerFromFacebook(String code)
  {
    SakashoSystem.isLogEnabled();
    StringBuilder path = new StringBuilder();path.append("/v2/token/facebook");
    
    // Missing callback or token means the first step never ran, failed or was cancelled; the error
    // goes to the stored callback, which may itself be null.
    if (!instance.hasTemporaryParams().booleanValue())
    {
      SakashoSystem.isLogEnabled();
      new StringBuilder("[callCreatePlayerFromFacebookAfterOAuth] Temporary params are not exist. temporary_token: ")
        .append(instance.temporaryToken).append(", codeHash: ").append(code).append(", delegate: ").append(instance.callback);
      ErrorNotifier.notifyError(instance.callback, ErrorCodes.TEMPORARY_PARAMS_MISSING, null);
      instance.clearTemporaryParams();
      return;
    }
    JSONObject body = new JSONObject();
    try
    {
      body.put("temporary_token", instance.temporaryToken);
      body.put("code_hash", code);
      body.put("keep_other_player_devices", instance.keepOtherPlayerDevices);
    }
    catch (JSONException e)
    {
      ErrorNotifier.notifyError(instance.callback, e.getMessage());
      
      return;
    }
    // Params are reset as soon as this call returns, not when a response arrives, so a token is
    // posted at most once; the callback stays set.
    JsonPoster.login(path.toString(), body, instance.callback);
    
    instance.clearTemporaryParams();
  }
  

  /**
   * Second step of the link flow; unlike createPlayerFromFacebook, it resets the params only after
   * a response or error comes back.
   */
  public static void linkWithFacebookAfterOAuth(String code)
  {
    SakashoSystem.isLogEnabled();
    StringBuilder path = new StringBuilder();path.append("/v2/facebook_linkage");
    
    if (!instance.hasTemporaryParams().booleanValue())
    {
      SakashoSystem.isLogEnabled();
      new StringBuilder("[callLinkWithFacebookAfterOAuth] Temporary params are not exist. temporary_token: ")
        .append(instance.temporaryToken).append(", codeHash: ").append(code).append(", delegate: ").append(instance.callback);
      ErrorNotifier.notifyError(instance.callback, ErrorCodes.TEMPORARY_PARAMS_MISSING, null);
      instance.clearTemporaryParams();
      return;
    }
    
    JSONObject body = new JSONObject();
    try {
      body.put("temporary_token", instance.temporaryToken);
      body.put("code_hash", code);
      body.put("is_overwritable", instance.overwritable);
    }
    catch (JSONException e) {
      ErrorNotifier.notifyError(instance.callback, e.getMessage());
      instance.clearTemporaryParams();
      return;
    }
    
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 1;
    req.body = new CookedRequestBody(body.toString());
    // The wrapper reads instance.callback at response time instead of capturing it, so a
    // clearCallback during the request suppresses delivery.
    req.send(new CookedResponseDelegate(
      new ResponseCallback() {
        @Override
        public final void onResponse(int httpStatCode, HttpHeaderPair[] headers, byte[] body) {
          // Reads the stored callback at response time; with no callback the response is dropped.
          if (FacebookLinkage.instance.callback != null) {
            FacebookLinkage.instance.callback.onResponse(httpStatCode, headers, body);
            FacebookLinkage.instance.clearTemporaryParams();
          }
        }
        
        @Override
        public final void onError(int statusCode, String errorCode, byte[] body)
        {
          if (FacebookLinkage.instance.callback != null) {
            FacebookLinkage.instance.callback.onError(statusCode, errorCode, body);
            FacebookLinkage.instance.clearTemporaryParams();
          }
        }
        
        @Override
        public final int getCallId()
        {
          // With no callback left there is nothing to identify the call, so 0 is returned.
          if (FacebookLinkage.instance.callback != null) {
            return FacebookLinkage.instance.callback.getCallId();
          }
          SakashoSystem.isLogEnabled();return 0;
        }
      }));
  }
  
  /**
   * Cancels any pending flow: token and flags are reset and the callback is nulled, so late
   * responses from all three wrappers are dropped.
   */
  public static void clearCallback()
  {
    SakashoSystem.isLogEnabled();
    new StringBuilder("Call clearCallback ").append(instance.callback);
    instance.clearTemporaryParams();
    instance.callback = null;
  }
  
  /**
   * Stores the flag for createPlayerFromFacebook and starts the flow with request type 1.
   */
  public static void createPlayerFromFacebookWithBrowser(boolean keepOtherPlayerDevices, ResponseCallback callback)
  {
    instance.keepOtherPlayerDevices = Boolean.valueOf(keepOtherPlayerDevices);
    startFacebookAuth(callback, 1);
  }
  
  // request type 0 links the current player, 1 creates a player; the received URL is opened in the browser
  private static void startFacebookAuth(ResponseCallback callback, int authType)
  {
    // Must be stored before sending, because the response wrapper finds the callback through the
    // instance rather than by capture.
    instance.callback = callback;
    SakashoRequest req = new SakashoRequest();
    // For example, authType 1 gives the path
    // "/v2/facebook_linkage/authenticate_url?request_type=1".
    req.apiPath = ("/v2/facebook_linkage/authenticate_url?request_type=" + authType);
    req.httpMethod = 0;
    
    req.send(new CookedResponseDelegate(
      new ResponseCallback() {
        @Override
        public final void onResponse(int httpStatCode, HttpHeaderPair[] headers, byte[] body) {
          if (FacebookLinkage.instance.callback == null) {
            return; // the flow was cleared: no token is kept and no browser opened
          }
          String json = StringUtil.bytesToString(body);
          try {
            JSONObject data = new JSONObject(json);
            // Kept for the second step; on success the caller's callback is not invoked here, and
            // the flow continues only when the second step is called.
            FacebookLinkage.instance.temporaryToken = JsonFieldReader.getString(data, "temporary_token");
            String authUrl = JsonFieldReader.getString(data, "authenticate_url");
            
            Intent browser = new Intent("android.intent.action.VIEW", Uri.parse(authUrl));
            SakashoSystem.getActivity().startActivity(browser);
          } catch (JSONException e) {
            SakashoSystem.isLogEnabled();
            new StringBuilder("Invalid JSON: ").append(json);
            
            // A malformed response is reported as INVALID_RESPONSE_JSON and the params are reset,
            // but the callback stays registered.
            ErrorNotifier.notifyError(FacebookLinkage.instance.callback, ErrorCodes.INVALID_RESPONSE_JSON, null);
            FacebookLinkage.instance.clearTemporaryParams();
          }
        }
        
        @Override
        public final void onError(int statusCode, String errorCode, byte[] body)
        {
          if (FacebookLinkage.instance.callback != null) {
            FacebookLinkage.instance.callback.onError(statusCode, errorCode, body);
            FacebookLinkage.instance.clearTemporaryParams();
          }
        }
        
        @Override
        public final int getCallId()
        {
          if (FacebookLinkage.instance.callback != null) {
            return FacebookLinkage.instance.callback.getCallId();
          }
          SakashoSystem.isLogEnabled();return 0;
        }
      }));
  }
  
  /**
   * Checks only the callback and token; the flags always hold a value after any reset, so they are
   * not checked.
   */
  private Boolean hasTemporaryParams()
  {
    return Boolean.valueOf((this.callback != null) && (this.temporaryToken != null));
  }
  
  private void clearTemporaryParams()
  {
    SakashoSystem.isLogEnabled();
    this.temporaryToken = null;
    // One chained assignment sets both flags to false, so a later flow that doesn't set a flag
    // sends false.
    keepOtherPlayerDevices = (this.overwritable = Boolean.valueOf(false));
  }
  
  /**
   * Reads through the cache named "facebookWithBrowser"; the link, unlink and JSON-variant methods
   * clear that entry first.
   */
  public static void fetchFacebookLinkageStatus(ResponseCallback delegate)
  {
    StringBuilder path = new StringBuilder();path.append("/v2/facebook_linkage");
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 0;
    req.useCache = true;
    req.cacheName = "facebookWithBrowser";
    // Response is read through the cache entry named here.
    req.send(new CookedResponseDelegate(delegate, true));
  }
  
  /**
   * Same as linkFacebookWithBrowser, except the caller receives the authentication data instead of
   * a browser being opened.
   */
  public static void linkFacebookWithBrowserJson(boolean overwritable, ResponseCallback callback)
  {
    ResponseCache.instance.clearCache("facebookWithBrowser");
    instance.overwritable = Boolean.valueOf(overwritable);
    requestFacebookAuthData(callback, 0);
  }
  
  /**
   * Unlike createPlayerFromFacebookWithBrowser, this also clears the cached linkage status first.
   */
  public static void createPlayerFromFacebookWithBrowserJson(boolean keepOtherPlayerDevices, ResponseCallback callback)
  {
    ResponseCache.instance.clearCache("facebookWithBrowser");
    instance.keepOtherPlayerDevices = Boolean.valueOf(keepOtherPlayerDevices);
    requestFacebookAuthData(callback, 1);
  }
  
  // hands the authentication data, without the temporary token, to the callback
  private static void requestFacebookAuthData(ResponseCallback callback, int requestType)
  {
    instance.callback = callback;
    SakashoRequest req = new SakashoRequest();
    req.apiPath = ("/v2/facebook_linkage/authenticate_url?request_type=" + requestType);
    req.httpMethod = 0;
    
    req.send(new CookedResponseDelegate(
      new ResponseCallback() {
        @Override
        public final void onResponse(int httpStatCode, HttpHeaderPair[] headers, byte[] buffer) {
          if (FacebookLinkage.instance.callback == null) {
            return; // the flow was cleared: no token is kept
          }
          String json = StringUtil.bytesToString(buffer);
          try {
            JSONObject data = new JSONObject(json);
            // The token is kept on the instance and removed from the payload, for example
            // {"temporary_token":"t","authenticate_url":"u"} becomes {"authenticate_url":"u"}; the
            // params are not reset here because the second step needs the token.
            FacebookLinkage.instance.temporaryToken = JsonFieldReader.getString(data, "temporary_token");
            data.remove("temporary_token");
            buffer = StringUtil.stringToBytes(data.toString());
            FacebookLinkage.instance.callback.onResponse(httpStatCode, headers, buffer);
          } catch (JSONException e) {
            SakashoSystem.isLogEnabled();
            new StringBuilder("Invalid JSON: ").append(json);
            
            ErrorNotifier.notifyError(FacebookLinkage.instance.callback, ErrorCodes.INVALID_RESPONSE_JSON, null);
            FacebookLinkage.instance.clearTemporaryParams();
          }
        }
        
        @Override
        public final void onError(int statusCode, String errorCode, byte[] body)
        {
          if (FacebookLinkage.instance.callback != null) {
            FacebookLinkage.instance.callback.onError(statusCode, errorCode, body);
            FacebookLinkage.instance.clearTemporaryParams();
          }
        }
        
        @Override
        public final int getCallId()
        {
          if (FacebookLinkage.instance.callback != null) {
            return FacebookLinkage.instance.callback.getCallId();
          }
          SakashoSystem.isLogEnabled();return 0;
        }
      }));
  }
  
  public static void cancelFacebookLinkage(ResponseCallback callback)
  {
    // Makes no request and leaves the pending flow untouched; the callback always receives
    // NOT_SUPPORTED.
    ErrorNotifier.notifyError(callback, ErrorCodes.NOT_SUPPORTED, null);
  }
  
  public static void cancelFacebookLogin(ResponseCallback callback)
  {
    ErrorNotifier.notifyError(callback, ErrorCodes.NOT_SUPPORTED, null);
  }
}
