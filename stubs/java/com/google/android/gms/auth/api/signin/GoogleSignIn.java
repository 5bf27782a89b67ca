// Stand-in for Google Play services' GoogleSignIn (play-services-auth, not on Maven Central).
// Sign-in fails unless a test's own call of setAccount gives the account (with its ID token) that
// the user picks in Google's account picker; a picked account is the last signed-in one until its
// access is revoked.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
  private static GoogleSignInAccount picked;
  static GoogleSignInAccount lastSignedIn;

  private GoogleSignIn() {
  }

  /** For a test: the account the user picks from now on (null: the user cancels the picker). */
  public static void setAccount(GoogleSignInAccount account) {
    picked = account;
  }

  /**
   * The options are ignored, so the account's ID token comes back even without requestIdToken.
   */
  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient();
  }

  public static GoogleSignInAccount getLastSignedInAccount(Context context) {
    return lastSignedIn;
  }

  /** The picker's answer: the picked account, or a cancelled sign-in. */
  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    if (data == null || picked == null) {
      return new Task<>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
    }
    lastSignedIn = picked;
    return new Task<>(picked, null);
  }
}
