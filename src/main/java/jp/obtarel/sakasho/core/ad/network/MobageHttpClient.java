/*
 * An HttpClient subclass that signs outgoing requests with OAuth credentials, adds session
 * headers, and offers a JSON-RPC 2.0 helper. The public constructor checks the credentials,
 * creates an OAuthSigner from them, sets a fixed User-Agent and rejects OAUTH_V2. sendRequest
 * rebuilds the signer, then either sets an Authorization header plus Accept-Language, or lets the
 * signer sign the request itself, before passing it to the superclass. sendJsonRpcRequest wraps a
 * method and params in a JSON-RPC envelope, posts it through sendRequest, and unwraps the "result"
 * or "error" member for the caller's handler.
 */
package jp.obtarel.sakasho.core.ad.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.ad.network.lang.InvalidCredentialsConfigurationException;
import jp.obtarel.sakasho.core.ad.network.util.JsonEntity;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppSettings;
import unnamed.ApiError;
import unnamed.ClientFactory;
import unnamed.ErrorCodes;
import unnamed.OAuthCredentials;
import unnamed.OAuthSigner;
import unnamed.Pair;

public class MobageHttpClient extends HttpClient {
    private final static String TAG = "MobageHttpClient";

    /**
     * Unlike the public constructor, this one accepts any oauth_version and stores no credentials,
     * cookie store or signer.
     */
    protected MobageHttpClient(final int oauth_version, final String analyticsSessionId, final String bankStoreVisitId,
        final String deviceModel, final String deviceOsVersion, final String deviceOsBuild, final String carrier) {
        super();
        setUserAgent(getUserAgent(deviceModel, deviceOsVersion, deviceOsBuild));
        this.oauthVersion = oauth_version;
        this.analyticsSessionId = analyticsSessionId;
        this.bankStoreVisitId = bankStoreVisitId;
        this.mobileCarrier = carrier;
    }
    
    public MobageHttpClient(final OAuthCredentials credentials, final CookieStore cookieStore, final int oauth_version,
                            final String analyticsSessionId, final String bankStoreVisitId,
                            final String deviceModel, final String deviceOsVersion, final String deviceOsBuild, final String carrier)
            throws InvalidCredentialsConfigurationException {
        super();
        // Invalid credentials stop construction with InvalidCredentialsConfigurationException
        // before any other field is set.
        if(validate(credentials)) {
            this.cred = credentials;
            this.oauth = new OAuthSigner(cred);
        } else {
            throw new InvalidCredentialsConfigurationException();
        }
        this.analyticsSessionId = analyticsSessionId;
        if (cookieStore != null)
        {
            this.setCookieStore(cookieStore);
        }

        // OAUTH_V2 is rejected only after the credentials and cookie store are applied. Any other
        // version number is accepted and resolved when a header is built.
        if (oauth_version == OAUTH_V2) {
            throw new RuntimeException("Not implemented yet.");
        }
        setUserAgent(getUserAgent(deviceModel, deviceOsVersion, deviceOsBuild));
        this.oauthVersion = oauth_version;
        this.bankStoreVisitId = bankStoreVisitId;
        this.mobileCarrier = carrier;
    }

    protected MobageHttpClient(final OAuthCredentials credentials, final int oauth_version, final String analyticsSessionId, final String bankStoreVisitId,
            final String deviceModel, final String deviceOsVersion, final String deviceOsBuild, final String carrier)
            throws InvalidCredentialsConfigurationException {
        // Delegates with a null cookie store, so no cookie store is set here.
        this(credentials, null, oauth_version, analyticsSessionId, bankStoreVisitId, deviceModel, deviceOsVersion, deviceOsBuild, carrier);
    }

    protected String getUserAgent(String deviceModel, String deviceOsVersion, String deviceOsBuild) {
        // The device arguments are not used; the agent is the app id, the platform name and a
        // fixed SDK version, as "<appId>-android/1.118.0".
        return AppSettings.appId + "-" + "android" + "/" + "1.118.0";
    }
    
    /**
     * Returns false for null credentials, for credentials whose key, secret, token and token
     * secret are all null or empty, and for an empty consumer key or secret; otherwise returns
     * true.
     */
    private boolean validate(final OAuthCredentials credentials) {
        if (credentials == null) {
            return false;
        }
        if (credentials.consumerKey == null &&
            credentials.consumerSecret == null &&
            (credentials.token == null || credentials.token.length() == 0) &&
            (credentials.tokenSecret == null || credentials.tokenSecret.length() == 0) ) {
            return false;
        }
        if (credentials.consumerKey.length() == 0 ||
            credentials.consumerSecret.length() == 0) {
            return false;
        }
        return true;
    }
    
    /**
     * The version values getOAuthHeader knows; any other oauthVersion is treated as OAUTH_V1.
     */
    public static final int OAUTH_V1 = 1;
    public static final int OAUTH_V2 = 2;

    private OAuthCredentials cred;
    private OAuthSigner oauth;
    private int oauthVersion;
    private String analyticsSessionId;
    private String bankStoreVisitId;
    private String mobileCarrier;
    /**
     * Bearer token used only when oauthVersion is OAUTH_V2; set through setOAuth2Token.
     */
    private String oauth2Token;

    private String getOAuthorizationV2(final HttpRequest request) {
        return oauth2Token;
    }

    /**
     * Builds the parameters to sign from a copy of the query parameters, so the extra signing
     * entries stay out of the request's own list. It adds the encoded carrier and, for a
     * URL-encoded form body, each form field.
     */
    private String getOAuthorization(final HttpRequest request) {
        ArrayList<Pair<String, String>> params = new ArrayList<Pair<String, String>>(request.getQueryParams());
        try {
            // If encoding fails, the carrier parameter is left out and signing continues.
            params.add(new Pair<String, String>("xoauth_mobile_carrier", URLEncoder.encode(mobileCarrier, "UTF-8")));
        } catch (UnsupportedEncodingException uee) {
        }

        // add form parameters from body(if exists)to list of params
        if (request.getBody() != null && request.getBody() instanceof UrlEncodedFormEntity) {
            UrlEncodedFormEntity body = ((UrlEncodedFormEntity)request.getBody());
            try {
                List<NameValuePair> bodyList = URLEncodedUtils.parse(body);
                for (NameValuePair pair: bodyList) {
                    String k = pair.getName();
                    String v = pair.getValue() == null ? "" : pair.getValue(); // normalize null to ""
                    Pair<String, String> p = new Pair<String, String>(k, v);
                    params.add(p);
                }
            } catch (IOException ioe) {
                // A body that cannot be read aborts the send with an unchecked exception.
                throw new RuntimeException("Unable to read request body", ioe);
            }
        }

        // The signer gets the base URL plus path without a query string, because the query
        // parameters are already in params.
        return this.oauth.getAuthorizationHeader(request.getMethod(), getBaseURL() + request.getPath(), params, request.getBody());
    }

    public String getOAuthHeader(final HttpRequest request) {
        String ret;

        // OAUTH_V2 sends the stored token after a "bearer: " prefix; OAUTH_V1 uses the signed
        // header.
        if (oauthVersion == OAUTH_V2) {
            ret = "bearer: "+getOAuthorizationV2(request);
        } else if (oauthVersion == OAUTH_V1) {
            ret = getOAuthorization(request);
        } else {
            // Any other version is reset to OAUTH_V1 on this client, so later calls take the V1
            // branch directly.
            SakashoSystem.isLogEnabled();
            oauthVersion = OAUTH_V1;
            ret = getOAuthorization(request);
        }

        return ret;
    }

    public void setOAuth2Token(String accessToken) {
        oauth2Token = accessToken;
    }

    /**
     * Adds X-Stat-Session and X-Bank-StoreVisitId after the superclass headers, each only when its
     * value is non-null.
     */
    @Override
    void addHeaders(HttpUriRequest request) {
        super.addHeaders(request);
        
        if(this.analyticsSessionId != null) {
            request.addHeader("X-Stat-Session", this.analyticsSessionId);
        }
        if(this.bankStoreVisitId != null) {
            SakashoSystem.isLogEnabled();
            request.addHeader("X-Bank-StoreVisitId", this.bankStoreVisitId);
        }
    }
    
    /**
     * When true, sendRequest sends an Authorization header; when false, the signer signs the
     * request through sign().
     */
    private boolean useAuthorizationHeader = true;
    
	public boolean isUseAuthorizationHeader() {
		return useAuthorizationHeader;
	}

	public void setUseAuthorizationHeader(boolean useAuthorizationHeader) {
		this.useAuthorizationHeader = useAuthorizationHeader;
	}
	
    @Override
    public void sendRequest(HttpRequest request, AsyncHttpResponseHandler responseHandler) {
        // A fresh signer from the stored credentials is created on every send, replacing the one
        // built in the constructor.
        this.oauth = new OAuthSigner(this.cred);
        if (this.useAuthorizationHeader) {
            request.setHeader("Authorization", this.getOAuthHeader(request));
            SakashoSystem.isLogEnabled();
            // Accept-Language is set only on the header path; an empty default language becomes
            // "en".
            String language = Locale.getDefault().getLanguage();
            SakashoSystem.isLogEnabled();
            if (language.length()==0) {
                SakashoSystem.isLogEnabled();
                language = "en";
            }
            request.setHeader("Accept-Language", language);
		} else {
			// On this path the signer gets the full URL and the request and applies its own
			// signing; no Accept-Language header is added.
			this.oauth.sign(getBaseURL() + request.getPath() , request);
		}
        
        super.sendRequest(request, responseHandler);
    }
    
    /**
     * Posts a JSON-RPC 2.0 call to the base URL itself, since the request sets no path, and
     * reports through the handler's onSuccess, onError and onFinish.
     */
    public void sendJsonRpcRequest(String method, JSONObject params, final MobageJsonHttpResponseHandler responseHandler) {
        // When a context is set and the network is down, fails with NETWORK_UNAVAILABLE and an
        // empty JSON object without sending; onFinish is not called in this case.
        if(this.context != null && !ClientFactory.isNetworkAvailable(this.context)) {
            responseHandler.onError(new ApiError(ErrorCodes.NETWORK_UNAVAILABLE), new JSONObject());
            return;
        }
        
        JSONObject jsonRpc = new JSONObject();
        try {
            jsonRpc.put("jsonrpc","2.0");
            jsonRpc.put("method",method);
            // The id is the current time in whole seconds as a string, so two calls within one
            // second share an id: 12345678 ms gives "12345".
            jsonRpc.put("id", Long.toString(new Date().getTime()/1000));
            jsonRpc.put("params", params);
            HttpRequest req = new HttpRequest();
            req.setBody(new JsonEntity(jsonRpc.toString()));
            req.setMethod(HttpRequest.POST);
            
            jsonRpc.toString();
            SakashoSystem.isLogEnabled();
            
            sendRequest(req, new MobageJsonHttpResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    // A present "result" is unwrapped. JSON null gives onSuccess(null), an object
                    // is passed alone, and any other value, such as a string or number, passes the
                    // whole envelope.
                    if(response.has("result")) {
                        if(response.isNull("result")) {
                            responseHandler.onSuccess((JSONObject)null);
                        } else {
                            JSONObject result = response.optJSONObject("result");
                            if(result == null) { // Not a JSON object
                                responseHandler.onSuccess(response);
                            } else {
                                responseHandler.onSuccess(result);
                            }
                        }
                    } else if(response.has("error")) {
                        // An "error" member sends the whole response to the one-argument onError.
                        response.optString("error");
                        SakashoSystem.isLogEnabled();
                        responseHandler.onError(response);
                    } else {
                        // A response with neither member is reported as ApiError code 0, "no
                        // result", with a null response.
                        ApiError error = new ApiError(0, "no result");
                        responseHandler.onError(error, null);
                    }
                }
    
                @Override
                public void onError(ApiError e, JSONObject errorResponse) {
                    responseHandler.onError(e, errorResponse);
                }
    
                // The wrapper's own onFinish runs before the caller's, so both finish steps
                // happen.
                @Override
                public void onFinish() {
                    super.onFinish();
                    responseHandler.onFinish();
                }
            });
        } catch (JSONException jsone) {
            // Failures while building the JSON or encoding the entity report BAD_REQUEST with a
            // null response, without sending and without onFinish.
            responseHandler.onError(new ApiError(ErrorCodes.BAD_REQUEST, (byte) 0), null);
        } catch (UnsupportedEncodingException enc) {
            responseHandler.onError(new ApiError(ErrorCodes.BAD_REQUEST, (byte) 0), null);
        }
    }
    
    
}
