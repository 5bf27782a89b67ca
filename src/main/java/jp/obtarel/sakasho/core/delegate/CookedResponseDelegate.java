/*
 * Filters HTTP responses through native code before handing them to a wrapped ResponseCallback.
 * For a success, handleResponse collects the response reqid, request reqid and request signature
 * headers, requires the response reqid, and passes them with the body to the native cookResponse;
 * the transformed body goes to onResponse. An InvalidResponseException becomes an internal error
 * through ErrorNotifier. An EmojiResponseException is recorded as a log event through
 * LogSubmitter, and its cooked body is still delivered as a success. handleErrorResponse runs
 * non-JSON bodies through the same native call with no ids and no verification, then calls
 * onError. The static initializer must succeed before any instance can exist.
 */
package jp.obtarel.sakasho.core.delegate;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.EmojiResponseException;
import jp.obtarel.sakasho.core.network.InvalidResponseException;

import org.json.JSONObject;

import unnamed.ErrorCodes;
import unnamed.EncodingUtils;
import unnamed.ErrorNotifier;
import unnamed.HttpHeaderPair;
import unnamed.LogEntry;
import unnamed.LogSubmitter;
import unnamed.ResponseCallback;
import unnamed.ResponseFilter;
import unnamed.StringUtil;

public class CookedResponseDelegate extends ResponseFilter {
  final static String TAG = CookedResponseDelegate.class.getSimpleName();
  static {
    try {
      System.loadLibrary("sakasho");
    } catch (UnsatisfiedLinkError e) {
      SakashoSystem.isLogEnabled();
    }

    if (!initializeNative()) {
      throw new RuntimeException("initializeNative() failed: " +
          CookedResponseDelegate.class.getSimpleName());
    }
  }

  /**
   * When true, cookResponse is called with verifyResponse false; the one-argument constructor
   * leaves it false, so verification is on by default.
   */
  private boolean noVerify;

  public CookedResponseDelegate(ResponseCallback callback) {
    super(callback);
  }

  public CookedResponseDelegate(ResponseCallback callback, boolean noVerify) {
    super(callback);
    this.noVerify = noVerify;
  }

  /**
   * Native transform of a response body; handleErrorResponse passes null for all three id and
   * signature arguments. The two checked exceptions are handled differently by each caller.
   */
  native private byte[] cookResponse(byte[] encodedResponseBody,
      byte[] responseHeaderReqid, String requestHeaderReqid, String requestHeaderSignature,
      boolean verifyResponse) throws InvalidResponseException, EmojiResponseException;

  native private static boolean initializeNative();

  @Override
  public final void handleResponse(int responseCode, HttpHeaderPair[] responseHeaders,
      byte[] responseBody) {
    // responseReqid and parseError are set only in the EmojiResponseException branch and are read
    // after the try block.
    String responseReqid = null;
    EmojiResponseException parseError = null;
    String responseHeaderReqid = null;
    String requestHeaderReqid = null;
    String requestHeaderSignature = null;
    try {
      // Header names are matched case-sensitively with equals, and a repeated header keeps its
      // last value. The request reqid and signature may stay null; only the response reqid is
      // required below.
      for (final HttpHeaderPair header : responseHeaders) {
        if ("X-Sakasho-Reqid".equals(header.name)) {
          responseHeaderReqid = header.value;
        }
        if ("X-Sakasho-Request-Reqid".equals(header.name)) {
          requestHeaderReqid = header.value;
        }
        if ("X-Sakasho-Request-Signature".equals(header.name)) {
          requestHeaderSignature = header.value;
        }
      }

      if (responseHeaderReqid == null) {
        throw new InvalidResponseException(
            "invalid response. responseHeaderReqid = null.");
      }

      // The response reqid header is base64-decoded to bytes, while the request reqid and
      // signature are passed as strings; verification is requested unless noVerify was set.
      responseBody = cookResponse(responseBody, EncodingUtils.base64Decode(responseHeaderReqid),
          requestHeaderReqid, requestHeaderSignature, !noVerify);
      final String responseBodyPlain = StringUtil.bytesToString(responseBody);
      SakashoSystem.isLogEnabled();
      new StringBuilder("cooked response body is: ").append(responseBodyPlain);
      if (SakashoSystem.isDebugBuild()) {
        // Debug builds cap the text at 512 characters; for example, a 600-character body becomes
        // its first 512 characters followed by "...(snip)".
        final String printableBody = responseBodyPlain.length() > 512
            ? responseBodyPlain.substring(0, 512) + "...(snip)" : responseBodyPlain;
        SakashoSystem.isLogEnabled();
        new StringBuilder("Cooked response: ").append(printableBody);
      }
      callback.onResponse(responseCode, responseHeaders, responseBody);

    } catch (final InvalidResponseException e) {
      SakashoSystem.isLogEnabled();
      // 特定の原因でパースに失敗した場合検知するためにあえてinternalErrorで解析する
      SakashoSystem.isLogEnabled();
      new StringBuilder("Original response body is: ")
          .append(StringUtil.bytesToString(responseBody));
      // Reports INTERNAL_ERROR with the exception message and returns, so onResponse is not called
      // for this response.
      ErrorNotifier.notifyError(callback, ErrorCodes.INTERNAL_ERROR, e.getMessage());
      return;
    } catch (final EmojiResponseException e) {
      // Swaps the ids so that responseReqid keeps the response header value and
      // responseHeaderReqid now holds the request header value; the JSON built below reads them in
      // that order.
      responseReqid = responseHeaderReqid;
      responseHeaderReqid = requestHeaderReqid;
      parseError = e;
    }

    if (parseError != null){
      // The cooked body must parse as JSON containing an integer SAKASHO_CURRENT_DATE_TIME. If
      // parsing or the lookup fails, the catch below drops only the log event, and the response is
      // still delivered.
      final byte[] eBody = parseError.getCookedResponse();
      try{
        final JSONObject replayInfo = new JSONObject();
        //リプレイ攻撃時の情報
        final String responseStr = StringUtil.bytesToString(eBody);
        final JSONObject responsJson = new JSONObject(responseStr);
        replayInfo.put("sakasho_current_date_time", responsJson.getInt("SAKASHO_CURRENT_DATE_TIME"));

        //reqIdの書き換え
        replayInfo.put("request_reqid", responseHeaderReqid);
        replayInfo.put("response_reqid", responseReqid);

        // hadoopに送信
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventId", "response_replay_attack");
        jsonObject.put("jsonData", replayInfo.toString());
        final LogEntry logEntry = new LogEntry();
        logEntry.readFromJson(jsonObject);
        // The submission result reaches only this anonymous callback, which does nothing but log,
        // so it never changes what the wrapped callback receives; getCallId returns 0 for this
        // internal request.
        LogSubmitter.sendLogs(new LogEntry[]{ logEntry }, new ResponseCallback() {
          @Override
          public final void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] body) {
            SakashoSystem.isLogEnabled();
          }

          @Override
          public final void onError(int statusCode, String responseName, byte[] responseBody) {
            SakashoSystem.isLogEnabled();
            new StringBuilder("send hadoop log fail responseCode=").append(statusCode)
                .append(", errorCode=").append(responseName);
          }

          @Override
          public final int getCallId() {
            return 0;
          }
        });
      }catch(Exception e2){
        SakashoSystem.isLogEnabled();
      }

      // 解析可能なエラーは成功扱いとする
      callback.onResponse(responseCode, responseHeaders, parseError.getCookedResponse());

      return;
    }
  }

  @Override
  public final void handleErrorResponse(int responseCode, String responseName,
      byte[] responseBody) {
    // Null or empty bodies become EMPTY_BYTES, and a body starting with '{' passes through
    // untouched. Any other body goes through cookResponse with no ids and with verification off.
    if (responseBody == null || responseBody.length == 0) {
      responseBody = StringUtil.EMPTY_BYTES;
    } else if (responseBody[0] == '{') { // sakasho plain json, leave as is.
    } else {
      try {
        // Either exception replaces the body with EMPTY_BYTES, so onError still fires, but with an
        // empty body rather than the untransformed bytes.
        responseBody = cookResponse(responseBody, null, null, null, false);
      } catch (final InvalidResponseException e) {
        // may be http proxy's html error
        SakashoSystem.isLogEnabled();
        SakashoSystem.isLogEnabled();
        new StringBuilder("Original response body is: ")
            .append(StringUtil.bytesToString(responseBody));
        responseBody = StringUtil.EMPTY_BYTES;
      } catch (final EmojiResponseException e) {
        responseBody = StringUtil.EMPTY_BYTES;
      }
    }

    SakashoSystem.isLogEnabled();
    new StringBuilder("Cooked response: ").append(StringUtil.bytesToString(responseBody));

    callback.onError(responseCode, responseName, responseBody);
  }
}
