/*
 * An HttpBody that stores a string request as bytes and returns a natively transformed
 * octet-stream body, while getRawBody exposes the untransformed bytes.
 */
package jp.obtarel.sakasho.core.http;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.HttpBody;
import unnamed.StringUtil;

public class CookedRequestBody implements HttpBody {
  private static final String TAG = CookedRequestBody.class.getSimpleName();

  static {
    try {
      System.loadLibrary("sakasho");
    } catch (final UnsatisfiedLinkError e) {
      SakashoSystem.isLogEnabled();
    }
  }

  private byte[] rawBody;

  public CookedRequestBody(String rawBody) {
    SakashoSystem.isLogEnabled();
    new StringBuilder("CookedRequestBody:rawData=").append(rawBody);
    this.rawBody = StringUtil.stringToBytes(rawBody);
  }

  @Override
  public final String getContentType() {
    return "application/octet-stream";
  }

  @Override
  public final byte[] getBody() {
    // Runs the native cookRequest on every call instead of caching the result, so two calls
    // perform two transformations.
    return cookRequest(rawBody);
  }

  @Override
  public final byte[] getRawBody() {
    return rawBody;
  }

  native private byte[] cookRequest(byte[] body);
}
