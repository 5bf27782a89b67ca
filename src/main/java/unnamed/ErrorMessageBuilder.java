package unnamed;

import jp.obtarel.sakasho.api.SakashoError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and reads the error bodies: {"error_code": ..., "error_detail": {"message": ...}}.
 */
public final class ErrorMessageBuilder {

    private ErrorMessageBuilder() {
    }

    /**
     * An error body with the code and, when given, the text as its detail message.
     */
    public static String build(String errorCode, String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", errorCode);
            if (text != null) {
                json.put("error_detail", new JSONObject().put("message", text));
            }
        } catch (JSONException e) {
            // A string key with string or object values gives put no cause to throw here.
            throw new RuntimeException("Can't happen!", e);
        }
        return json.toString();
    }

    /**
     * The effective error code: the given one, or else the error_code of the body, or null.
     */
    public static String build(String errorCode, byte[] body) {
        if (errorCode != null) {
            return errorCode;
        }
        try {
            // A body that is not JSON, or has no error_code or a JSON null there, gives null.
            return JsonFieldReader.getString(new JSONObject(StringUtil.bytesToString(body)), "error_code", null);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The SDK's own error with this code, or null for any other code.
     */
    public static ErrorCodes findError(String errorCode) {
        // A null code matches no constant and gives null.
        for (ErrorCodes error : ErrorCodes.values()) {
            if (error.errorCode.equals(errorCode)) {
                return error;
            }
        }
        return null;
    }

    /**
     * The error as JSON for the native side: the body that SakashoError builds, with the status.
     */
    public static String buildErrorMessage(int statusCode, String errorCode, String text, byte[] body) {
        // Given text replaces the server's body with a fresh error body, so the original body is
        // dropped.
        if (text != null) {
            body = StringUtil.stringToBytes(build(errorCode, text));
        }
        SakashoError error = SakashoError.build(statusCode, errorCode, body);
        try {
            // response_code is added to SakashoError's JSON, so the status travels inside the
            // message too.
            return new JSONObject(error.getResponseBodyJSON()).put("response_code", statusCode).toString();
        } catch (JSONException e) {
            throw new RuntimeException("Can't happen!", e);
        }
    }

}
