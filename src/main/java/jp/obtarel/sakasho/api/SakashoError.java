/*
 * Builds an immutable error value from a response code, an optional error code string and a raw
 * response body. build parses the body as JSON when it can and picks a fallback error code from
 * the response code. It turns a body that cannot be parsed into an error_detail message, then
 * rewrites error_code and error_detail in the JSON and stores both the detail and the whole body
 * as strings. The String overload first turns the code and text into a body and then reuses the
 * byte version.
 */
package jp.obtarel.sakasho.api;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorCodes;

/**
 * SDK API呼び出しに失敗した、もしくは、サーバサイドの処理に失敗した場合のエラー.
 * {@link Exception}ではありません。
 *
 *
 */
public class SakashoError {
	private static final String TAG = SakashoError.class.getSimpleName();

	/**
	 * レスポンスコード、エラーコード、レスポンス本文からエラーを生成する。
	 * 
	 * codeStrがnullの場合は本文のerror_codeを使用する。
	 */	
	public static SakashoError build(final int code, String codeStr, final byte[] body) {
		String detailedStr = null;
		boolean bodyNotJson = false;
		
		String tmpText = null;
		JSONObject tmpJson = null;
		// The do-while(false) only gives break a target, so a parse failure leaves this block with
		// tmpJson still null.
		do {
			if (body!= null && body.length > 0) {
				// レスポンスの文字列化
				tmpText = unnamed.StringUtil.bytesToString(body);
				try {
					tmpJson = new JSONObject(tmpText);
				}
				catch(JSONException e) {
					// These two calls have no effect on the result; the only real effect here is
					// setting bodyNotJson.
					jp.obtarel.sakasho.core.SakashoSystem.isLogEnabled();
					new StringBuilder("Can't parse response json: ").append(tmpText);
					bodyNotJson = true;
					break;
				}				
			}
		} while(false);
		
		// A missing or empty body, or one that fails to parse, becomes an empty object here, so
		// the lookups below work on a non-null object.
		if(tmpJson == null) {
			tmpJson = new JSONObject();
		}
		
		// The fallback code is DEFAULT_ERROR unless the response code equals the responseCode of
		// one of the two status entries. It is used only when codeStr is null and the body has no
		// error_code.
		ErrorCodes tmpEc = ErrorCodes.DEFAULT_ERROR;
		if(code == ErrorCodes.PRIMARY_STATUS_ERROR.responseCode) {
			tmpEc = ErrorCodes.PRIMARY_STATUS_ERROR;
		}
		else if(code == ErrorCodes.SECONDARY_STATUS_ERROR.responseCode) {
			tmpEc = ErrorCodes.SECONDARY_STATUS_ERROR;
		}
		if(codeStr == null) {
			codeStr = unnamed.JsonFieldReader.getString(tmpJson, "error_code", tmpEc.errorCode);
		}
		
		JSONObject tmpJsonDetail = tmpJson.optJSONObject("error_detail");
		do {
			if(tmpJsonDetail == null) {
				// JSONとして解析できなかった本文をメッセージとして格納する
				if(bodyNotJson && tmpText != null) {
					tmpJsonDetail = new JSONObject();
					try {
						tmpJsonDetail.put("message", tmpText);
					}
					catch(JSONException e) {
					}
					detailedStr = tmpJsonDetail.toString();
				}
				// If there is no error_detail object and the body was valid JSON, detailedStr
				// stays null.
				break;
			}
			detailedStr = tmpJsonDetail.toString();
		} while(false);
		
		// 確定したerror_codeとerror_detailで本文を上書きする
		try {
			if(codeStr != null) {
				tmpJson.put("error_code", codeStr);
			}
			else {
				tmpJson.remove("error_code");
			}
			if(tmpJsonDetail != null) {
				tmpJson.put("error_detail", tmpJsonDetail);
			}
			else {
				tmpJson.remove("error_detail");
			}
		}
		catch(JSONException e) {
		}
		return new SakashoError(code, codeStr, detailedStr, tmpJson.toString());
	}

	public static SakashoError build(int code, String errorCode, String text) {
		return build(code, null, unnamed.StringUtil.stringToBytes(
				unnamed.ErrorMessageBuilder.build(errorCode, text)));
	}
	
	
	private SakashoError(int responseCode, String errorCode, String errorDetailJSON, String responseJSON) {
		super();
		this.responseCode = responseCode;
		this.errorCode = errorCode;
		this.errorDetailJSON = errorDetailJSON;
		this.responseBodyJSON = responseJSON;
	}

	@Override
	public String toString() {
		return "SakashoError [responseCode=" + responseCode + ", errorCode=" + errorCode + ", errorDetailJSON="
				+ errorDetailJSON + ", responseBodyJSON=" + responseBodyJSON + "]";
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDetailJSON() {
		return errorDetailJSON;
	}

	public String getResponseBodyJSON() {
		return responseBodyJSON;
	}
	
	public SakashoErrorId getErrorId() {
		return SakashoErrorId.enumOf(this.getErrorCode());
	}
	
	private final int responseCode;
	private final String errorCode;
	private final String errorDetailJSON;
	private final String responseBodyJSON;
}
