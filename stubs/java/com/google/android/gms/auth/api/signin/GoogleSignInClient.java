// Stand-in for Google Play services' GoogleSignInClient (play-services-auth, not on Maven
// Central): the sign-in intent for Google's account picker, silent sign-in and revoking access.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
  GoogleSignInClient() {
  }

  /** Google's account picker; it answers with the account that GoogleSignIn.setAccount gave. */
  public Intent getSignInIntent() {
    return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
  }

  /** Signs the last account in again without the picker. */
  public Task<GoogleSignInAccount> silentSignIn() {
    GoogleSignInAccount account = GoogleSignIn.lastSignedIn;
    return new Task<>(account, account != null ? null : new ApiException(GoogleSignInStatusCodes.SIGN_IN_REQUIRED));
  }

  public Task<Void> revokeAccess() {
    GoogleSignIn.lastSignedIn = null;
    return new Task<>(null, null);
  }
}
