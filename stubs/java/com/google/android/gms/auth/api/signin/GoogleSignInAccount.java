// Stand-in for Google Play services' GoogleSignInAccount (play-services-auth, not on Maven
// Central): the signed-in Google account; a test makes one with the ID token it gives.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
  private final String idToken;

  public GoogleSignInAccount(String idToken) {
    this.idToken = idToken;
  }

  public String getIdToken() {
    return idToken;
  }
}
