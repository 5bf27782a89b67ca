// Stand-in for Google Play services' GoogleSignInStatusCodes (play-services-auth, not on Maven
// Central): the status codes of a failed sign-in that the sign-in stand-in gives.
package com.google.android.gms.auth.api.signin;

/**
 * The real class also defines SIGN_IN_FAILED and SIGN_IN_CURRENTLY_IN_PROGRESS.
 */
public final class GoogleSignInStatusCodes {
  public static final int SIGN_IN_REQUIRED = 4;
  public static final int SIGN_IN_CANCELLED = 12501;

  private GoogleSignInStatusCodes() {
  }

  public static String getStatusCodeString(int statusCode) {
    switch (statusCode) {
      case SIGN_IN_REQUIRED: return "SIGN_IN_REQUIRED";
      case SIGN_IN_CANCELLED: return "SIGN_IN_CANCELLED";
      default: return "unknown status code: " + statusCode;
    }
  }
}
