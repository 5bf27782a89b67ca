// Stand-in for Google Play services' com.google.android.gms.common.api.ApiException
// (play-services-base, not on Maven Central): a failed call with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
  private final int statusCode;

  /**
   * The real ApiException takes a Status, not a bare code.
   */
  public ApiException(int statusCode) {
    super(statusCode + ": ");
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
