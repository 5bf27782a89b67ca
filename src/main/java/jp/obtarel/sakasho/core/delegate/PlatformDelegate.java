/*
 * Acts as a ResponseCallback that forwards results to a native platform bridge identified by
 * platformGUID. Both callbacks hand a Runnable to SakashoSystem.post, which calls the native
 * sendToPlatform. Successes are sent as the body text, and errors as a status code plus a message
 * built by ErrorMessageBuilder.
 */
package jp.obtarel.sakasho.core.delegate;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.ErrorCodes;
import unnamed.ErrorMessageBuilder;
import unnamed.HttpHeaderPair;
import unnamed.ResponseCallback;
import unnamed.StringUtil;

public class PlatformDelegate implements ResponseCallback {
  private static final String TAG = PlatformDelegate.class.getSimpleName();

  static {
    try {
      System.loadLibrary("sakasho");
    } catch (final UnsatisfiedLinkError e) {
      SakashoSystem.isLogEnabled();
    }
  }

  /**
   * Two overloads: onResponse uses the one without a code, and onError uses the one that takes a
   * status code.
   */
  native private static void sendToPlatform(int platformGUID, String json);

  native private static void sendToPlatform(int platformGUID ,  int code, String json);

  private int platformGUID;
  private int callId;

  public PlatformDelegate(int platformGUID, int callId) {
    this.platformGUID = platformGUID;
    this.callId = callId;
  }

  @Override
  final public void onResponse(int responseCode, HttpHeaderPair[] headers, final byte[] body) {
    SakashoSystem.isLogEnabled();
    SakashoSystem.post(new Runnable() {
      @Override
      public void run() {
        sendToPlatform(platformGUID, StringUtil.bytesToString(body));
      }
    }, true);
  }

  @Override
  final public void onError(final int statusCode, final String errorName, final byte[] errorBody) {
    SakashoSystem.isLogEnabled();
    new StringBuilder("onError(").append(statusCode).append(", ").append(errorName)
        .append(", ").append(StringUtil.bytesToString(errorBody)).append(") called");
    SakashoSystem.post(new Runnable() {
      @Override
      public void run() {
        // Mutable copies of the captured final parameters, so that a recognized error can replace
        // them.
        int tmpStatusCode = statusCode;
        String tmpErrorName = errorName;
        byte[] tmpErrorBody = errorBody;
        // If ErrorMessageBuilder recognizes the name and body, its ErrorCodes entry supplies the
        // code and message and the body is cleared; otherwise the HTTP status, name and body pass
        // through unchanged.
        final ErrorCodes errorCode = ErrorMessageBuilder.findError(ErrorMessageBuilder.build(
            tmpErrorName, tmpErrorBody));
        if (errorCode != null) {
          tmpStatusCode = errorCode.code;
          tmpErrorName = errorCode.message;
          tmpErrorBody = StringUtil.EMPTY_BYTES;
        }
        // A status equal to SILENT_ERROR's code, whether original or mapped, is never sent to the
        // platform.
        if (tmpStatusCode == ErrorCodes.SILENT_ERROR.code) {
          SakashoSystem.isLogEnabled();
        } else {
          String responseStr = ErrorMessageBuilder.buildErrorMessage(
              tmpStatusCode, tmpErrorName, null, tmpErrorBody);
          sendToPlatform(platformGUID, tmpStatusCode, responseStr);
        }
      }
    }, true);
  }

  @Override
  public final int getCallId() {
    return callId;
  }
}
