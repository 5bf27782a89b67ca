/*
 * Runs an account-linkage OAuth flow over the /v1/line_linkage endpoints using one static
 * singleton. The singleton holds the pending callback, the overwritable and keepOtherDevices
 * flags, and a temporary token. A start method stores its flag. Then requestAuthenticateUrl or
 * requestAuthenticateUrlRaw stores the callback, asks for an authenticate URL (link methods send
 * request_type 0, create-player methods send 1) and keeps the returned temporary_token. After the
 * OAuth step, callLinkWithLineAfterOAuth or callCreatePlayerFromLineAfterOAuth sends that token
 * with the stored flag, and resetTemporaryParams then clears the token and flags. Starting a new
 * flow overwrites the state of any pending one.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class LineLinkage {
    /**
     * Every static method reads and writes this one object's fields, so there is only one set of
     * pending flow state.
     */
    private static LineLinkage instance = new LineLinkage();
	/**
	 * Stored when an authenticate URL is requested and read by the post-OAuth calls. While it is
	 * null, the response handlers below do nothing.
	 */
	private ResponseCallback callback;
	/**
	 * The boxed flags stay null until a start method sets them. resetTemporaryParams sets them to
	 * false, not back to null.
	 */
	private Boolean overwritable;
	private Boolean keepOtherDevices;
	/**
	 * Holds the token from the authenticate_url reply. hasTemporaryParams requires both this token
	 * and a non-null callback.
	 */
	private String temporaryToken;

    private LineLinkage() {
    }

	public static void ensureSdkReady() {
		SakashoSystem.isLogEnabled();
	}

	/**
	 * Reports NOT_SUPPORTED to the callback without sending any request.
	 */
	public static void unsupportedLineOperation(final ResponseCallback callback) {
		ErrorNotifier.notifyError(callback, ErrorCodes.NOT_SUPPORTED, null);
	}

	/**
	 * Behaves the same as unsupportedLineOperation.
	 */
	public static void unsupportedLineOperationAlt(final ResponseCallback callback) {
		ErrorNotifier.notifyError(callback, ErrorCodes.NOT_SUPPORTED, null);
	}

    /**
     * Clears the cache named "line" that getLineLinkage fills, so the next getLineLinkage does not
     * reuse a reply from before the link.
     */
    public static void linkWithLine(final boolean overwritable,
                                    final ResponseCallback callback) {
        ResponseCache.instance.clearCache("line");
	    instance.overwritable = overwritable;
	    requestAuthenticateUrl(callback, 0);
    }

    /**
     * Clears the same cache, then sends method code 3 to /v1/line_linkage. Any pending OAuth token
     * and flags are left untouched.
     */
    public static void unlinkWithLine(final ResponseCallback callback) {
        ResponseCache.instance.clearCache("line");
	    final SakashoRequest r = new SakashoRequest();
	    r.apiPath = "/v1/line_linkage";
	    r.httpMethod = 3;
	    r.send(new CookedResponseDelegate(callback));
    }

    /**
     * Unlike createPlayerFromLineTracked, this method does not clear the "line" cache.
     */
    public static void createPlayerFromLine(final boolean keepOtherDevices,
                                            final ResponseCallback callback) {
	    instance.keepOtherDevices = keepOtherDevices;
        requestAuthenticateUrl(callback, 1);
    }

    /**
     * The callback is stored before sending. The handler below reads whichever callback is stored
     * when the reply arrives, not necessarily the one passed here.
     */
    private static void requestAuthenticateUrl(final ResponseCallback callback, int requestType) {
	    instance.callback = callback;

	    final SakashoRequest r = new SakashoRequest();
	    r.apiPath = "/v1/line_linkage/authenticate_url"
			    + "?request_type=" + requestType;
	    r.httpMethod = 0;
	    r.send(new CookedResponseDelegate(new ResponseCallback() {
		    @Override
		    public final void onResponse(int status, HttpHeaderPair[] headers, byte[] body) {
			    if (instance.callback == null) {
				    return; // the flow was cleared: no token is kept and no browser opened
			    }
			    // On success the token is kept and the URL is opened with ACTION_VIEW from the
			    // current activity. The caller's onResponse is not called here; the callback is
			    // only answered later by a post-OAuth call.
			    final String json = StringUtil.bytesToString(body);
			    try {
				    JSONObject json_body = new JSONObject(json);
				    instance.temporaryToken = JsonFieldReader.getString(json_body, "temporary_token");
				    final String authenticateUrl = JsonFieldReader.getString(json_body, "authenticate_url");
				    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authenticateUrl));
				    SakashoSystem.getActivity().startActivity(intent);

			    } catch (final JSONException e) {
				    SakashoSystem.isLogEnabled();
				    new StringBuilder("Invalid JSON: ").append(json);
				    // A body that is not a JSON object reports INVALID_RESPONSE and clears the
				    // token and flags. The callback itself stays stored.
				    ErrorNotifier.notifyError(instance.callback,
						    ErrorCodes.INVALID_RESPONSE, null);
				    instance.resetTemporaryParams();
			    }
		    }

		    @Override
		    public final void onError(int status, String reason, byte[] body) {
			    // Errors are forwarded only while a callback is stored, and the token and flags
			    // are reset afterwards.
			    if (instance.callback != null) {
				    instance.callback.onError(status, reason, body);
				    instance.resetTemporaryParams();
			    }
		    }

		    @Override
		    public final int getCallId() {
			    // Returns 0 once the callback has been cleared.
			    if (instance.callback != null) {
				    return instance.callback.getCallId();
			    }else{
				    SakashoSystem.isLogEnabled();
				    return 0;
			    }
		    }
	    }));
    }

    /**
     * Needs both a stored callback and a token from requestAuthenticateUrl; otherwise it reports
     * TEMPORARY_PARAMS_MISSING and clears the pending state.
     */
    public static void callCreatePlayerFromLineAfterOAuth() {
        SakashoSystem.isLogEnabled();
        String api = "/v1/token/line";
	    
        if(!instance.hasTemporaryParams()){
            SakashoSystem.isLogEnabled();
            new StringBuilder("[callCreatePlayerFromLineAfterOAuth] Temporary params are not exist. temporary_token: ")
		            .append(instance.temporaryToken).append(", delegate: ").append(instance.callback);
            ErrorNotifier.notifyError(instance.callback,
		            ErrorCodes.TEMPORARY_PARAMS_MISSING, null);
            instance.resetTemporaryParams();
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("temporary_token", instance.temporaryToken);
            // The flag comes from createPlayerFromLine or createPlayerFromLineTracked. While it is
            // still null, JSONObject.put leaves the key out of the body.
            json.put("keep_other_player_devices", instance.keepOtherDevices);

        } catch (final JSONException e) {
            ErrorNotifier.notifyError(instance.callback, e.getMessage());
            return;
        }

	    // resetTemporaryParams runs as soon as login returns. The stored callback is kept, so the
	    // reply can still reach it.
	    JsonPoster.login(api, json, instance.callback);
        instance.resetTemporaryParams();
    }


    public static void callLinkWithLineAfterOAuth() {
        SakashoSystem.isLogEnabled();
        String api = "/v1/line_linkage";
        // The precondition is the same as in callCreatePlayerFromLineAfterOAuth, and the error
        // goes to whatever callback is currently stored.
        if (!instance.hasTemporaryParams()) {
            SakashoSystem.isLogEnabled();
            new StringBuilder("[callLinkWithLineAfterOAuth] Temporary params are not exist. temporary_token: ")
		            .append(instance.temporaryToken).append(", delegate: ").append(instance.callback);
            ErrorNotifier.notifyError(instance.callback,
		            ErrorCodes.TEMPORARY_PARAMS_MISSING, null);
            instance.resetTemporaryParams();
            return;
        }

	    final JSONObject json = new JSONObject();

	    try {
		    json.put("temporary_token", instance.temporaryToken);
		    // The flag comes from linkWithLine or linkWithLineTracked.
		    json.put("is_overwritable", instance.overwritable);

	    } catch (final JSONException e) {
		    ErrorNotifier.notifyError(instance.callback, e.getMessage());
		    instance.resetTemporaryParams();
		    return;
	    }

	    final SakashoRequest r = new SakashoRequest();
	    r.apiPath = api;
	    r.httpMethod = 1;
	    r.body = new CookedRequestBody(json.toString());
	    // The wrapper forwards the reply to the stored callback and then resets the token. A
	    // second call without requesting a new authenticate URL therefore fails the precondition
	    // with TEMPORARY_PARAMS_MISSING.
	    r.send(new CookedResponseDelegate(new ResponseCallback() {
		    @Override
		    public final void onResponse(int status, HttpHeaderPair[] headers, byte[] body) {
			    if (instance.callback != null) {
				    instance.callback.onResponse(status, headers, body);
				    instance.resetTemporaryParams();
			    }
		    }

		    @Override
		    public final void onError(int status, String reason, byte[] body) {
			    if (instance.callback != null) {
				    instance.callback.onError(status, reason, body);
				    instance.resetTemporaryParams();
			    }
		    }

		    @Override
		    public final int getCallId() {
			    if (instance.callback != null) {
				    return instance.callback.getCallId();
			    }else{
				    SakashoSystem.isLogEnabled();
				    return 0;
			    }
		    }
	    }));
	}

	/**
	 * Clears the token, flags and callback. Handlers of requests still in flight then see a null
	 * callback, do nothing, and report call id 0.
	 */
	public static void clearCallback() {
		SakashoSystem.isLogEnabled();
		new StringBuilder("Call clearCallback ").append(instance.callback);
		instance.resetTemporaryParams();
		instance.callback = null;
	}

	/**
	 * Reads the singleton's fields, which is the same object as this.
	 */
	private Boolean hasTemporaryParams() {
		return (instance.callback != null && instance.temporaryToken != null);
	}

	/**
	 * Does not touch callback, so the last callback stays stored after a flow ends. Only
	 * clearCallback sets it to null.
	 */
	private void resetTemporaryParams() {
		SakashoSystem.isLogEnabled();
		instance.temporaryToken = null;
		instance.keepOtherDevices = instance.overwritable = false;
	}

	/**
	 * Reads through the "line" cache, which the link, unlink and tracked start methods clear. true
	 * is passed as the delegate's second argument.
	 */
	public static void getLineLinkage(final ResponseCallback callback) {
		final String p = "/v1/line_linkage";

		final SakashoRequest r = new SakashoRequest();
		r.apiPath = p;
		r.httpMethod = 0;
		r.useCache = true;
		r.cacheName = "line";
		r.send(new CookedResponseDelegate(callback, true));
	}

	/**
	 * Follows the same flow as linkWithLine, but the authenticate-URL reply is handed to the
	 * caller instead of being opened in a browser.
	 */
	public static void linkWithLineTracked(final boolean overwritable, final ResponseCallback callback) {
		ResponseCache.instance.clearCache("line");
		instance.overwritable = overwritable;
		requestAuthenticateUrlRaw(callback, 0);
	}

	/**
	 * Unlike createPlayerFromLine, this method also clears the "line" cache first.
	 */
	public static void createPlayerFromLineTracked(final boolean keepOtherDevices, final ResponseCallback callback) {
		ResponseCache.instance.clearCache("line");
		instance.keepOtherDevices = keepOtherDevices;
		requestAuthenticateUrlRaw(callback, 1);
	}

	private static void requestAuthenticateUrlRaw(final ResponseCallback callback, final int requestType) {
		instance.callback = callback;

		final SakashoRequest r = new SakashoRequest();
		r.apiPath = "/v1/line_linkage/authenticate_url"
				+ "?request_type=" + requestType;
		r.httpMethod = 0;
		r.send(new CookedResponseDelegate(new ResponseCallback() {
			@Override
			public final void onResponse(int status, HttpHeaderPair[] headers, byte[] body) {
				if (instance.callback == null) {
					return; // the flow was cleared: no token is kept
				}
				final String json = StringUtil.bytesToString(body);
				try {
					JSONObject json_body = new JSONObject(json);
					instance.temporaryToken = JsonFieldReader.getString(json_body, "temporary_token");
					// The token is kept and removed from the body. The caller receives every other
					// field, such as authenticate_url, with the original status and headers.
					json_body.remove("temporary_token");
					final byte[] b = StringUtil.stringToBytes(json_body.toString());
					instance.callback.onResponse(status, headers, b);

				} catch (final JSONException e) {
					SakashoSystem.isLogEnabled();
					new StringBuilder("Invalid JSON: ").append(json);
					ErrorNotifier.notifyError(instance.callback,
							ErrorCodes.INVALID_RESPONSE, null);
					// Clears the token and flags on a bad body. The caller has already been told
					// INVALID_RESPONSE.
					instance.resetTemporaryParams();
				}
			}

			@Override
			public final void onError(int status, String reason, byte[] body) {
				if (instance.callback != null) {
					instance.callback.onError(status, reason, body);
					instance.resetTemporaryParams();
				}
			}

			@Override
			public final int getCallId() {
				if (instance.callback != null) {
					return instance.callback.getCallId();
				}else{
					SakashoSystem.isLogEnabled();
					return 0;
				}
			}
		}));
	}

}
