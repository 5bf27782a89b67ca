/*
 * Links and unlinks the player's Google account. linkGoogle needs a non-empty clientId; it stores
 * the callback and overwritable flag in static fields and launches SakashoGoogleSignInActivity
 * with the client id and mode "link". linkGoogleWithIdToken posts an ID token the caller already
 * has, and unlinkGoogle can first revoke Google access.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import jp.obtarel.sakasho.app.SakashoGoogleSignInActivity;
import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleLinkage
{
  /**
   * Must be set to a non-empty value before linkGoogle; checkClientId enforces this, and
   * startGoogleSignIn passes it to the activity.
   */
  public static String clientId;
  /**
   * Static, so it outlives linkGoogle, which returns before sign-in finishes.
   */
  public static ResponseCallback callback;
  public static boolean overwritable;
  public static boolean keepOtherPlayerDevices;
  
  public static void getGoogleLinkage(ResponseCallback callback)
  {
    StringBuilder path = new StringBuilder();
    path.append("/v1/google_linkage");
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 0;
    req.send(new CookedResponseDelegate(callback));
  }
  
  public static void linkGoogle(boolean overwritable, ResponseCallback callback)
  {
    // A true result means the error has already been reported, so the method just returns.
    if (checkClientId(callback)) {
      return;
    }
    GoogleLinkage.callback = callback;
    GoogleLinkage.overwritable = overwritable;
    
    startGoogleSignIn("link");
  }
  
  public static void linkGoogleWithIdToken(boolean overwritable, String idToken, ResponseCallback callback)
  {
    StringBuilder path = new StringBuilder();
    path.append("/v1/google_linkage");
    JSONObject body = new JSONObject();
    try {
      body.put("id_token", idToken);
      body.put("is_overwritable", overwritable);
    } catch (JSONException e) {
      ErrorNotifier.notifyError(callback, e.getMessage());
      return;
    }
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 1;
    req.body = new CookedRequestBody(body.toString());
    req.send(new CookedResponseDelegate(callback));
  }
  
  public static void unlinkGoogle(boolean isRevoke, ResponseCallback callback)
  {
    StringBuilder path = new StringBuilder();
    if (isRevoke)
    {
      // The revoke result is not awaited, so the unlink request is sent whether or not the revoke
      // succeeds.
      GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
      GoogleSignInClient signInClient = GoogleSignIn.getClient(SakashoSystem.getActivity(), gso);
      signInClient.revokeAccess();
    }
    path.append("/v1/google_linkage");
    SakashoRequest req = new SakashoRequest();
    req.apiPath = path.toString();
    req.httpMethod = 3;
    req.send(new CookedResponseDelegate(callback));
  }
  
  /**
   * Returns true when the id is missing, the opposite of a validity check; callers stop on true.
   */
  public static boolean checkClientId(ResponseCallback callback) {
    String id = clientId;
    if ((id == null) || (id.length() == 0))
    {
      String errorMessage = "You must set clientId first.";
      ErrorNotifier.notifyError(callback, ErrorCodes.CLIENT_ID_NOT_SET, errorMessage);
      
      return true;
    }
    
    return false;
  }
  
  /**
   * Depends on SakashoSystem having a current activity; mode is passed as an extra alongside the
   * client id.
   */
  public static void startGoogleSignIn(String mode) {
    Activity activity = SakashoSystem.getActivity();
    Intent intent = new Intent(activity.getApplicationContext(), SakashoGoogleSignInActivity.class);
    intent.putExtra("clientId", clientId);
    intent.putExtra("mode", mode);

    activity.startActivity(intent);
  }
}
