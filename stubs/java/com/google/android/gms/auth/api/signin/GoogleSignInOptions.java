// Stand-in for Google Play services' GoogleSignInOptions (play-services-auth, not on Maven
// Central): the options of a sign-in; like Google's, the builder refuses an empty client id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

  private GoogleSignInOptions() {
  }

  public static final class Builder {
    public Builder(GoogleSignInOptions options) {
    }

    public Builder requestIdToken(String serverClientId) {
      if (serverClientId == null || serverClientId.isEmpty()) {
        throw new IllegalArgumentException("Given String is empty or null");
      }
      return this;
    }

    public Builder requestEmail() {
      return this;
    }

    /**
     * build() records none of the requested options.
     */
    public GoogleSignInOptions build() {
      return new GoogleSignInOptions();
    }
  }
}
