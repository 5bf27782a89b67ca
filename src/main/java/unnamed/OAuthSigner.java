/*
 * Computes OAuth 1.0a HMAC-SHA1 parameters for a request and either writes them into an
 * Authorization header or appends them to the request's query. oauthParams builds the fixed oauth_
 * entries with a fresh nonce and timestamp. It merges them with the caller's parameters into the
 * sorted base string, signs that base string, and returns the oauth_ list with oauth_signature at
 * the end. The credentials are read on every call.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.obtarel.sakasho.core.ad.network.HttpRequest;

import org.apache.http.HttpEntity;

/**
 * OAuth 1.0a HMAC-SHA1 signatures (RFC 5849): over the method, the URL and every parameter, the
 * oauth_ ones included, percent-encoded and sorted.
 */
public class OAuthSigner {

    private final OAuthCredentials credentials;

    public OAuthSigner(OAuthCredentials credentials) {
        this.credentials = credentials;
    }

    /**
     * The Authorization header, with the signed xoauth_ parameters beside the oauth_ ones; the body
     * is signed only through its form parameters in params.
     */
    public String getAuthorizationHeader(String method, String url, ArrayList<Pair<String, String>> params,
            HttpEntity body) {
        List<Pair<String, String>> signed = oauthParams(method, url, params);
        for (Pair<String, String> p : params) {
            // The xoauth_ entries are already part of the signature through params; here they are
            // only copied into the header.
            if (p.first.startsWith("xoauth_")) {
                signed.add(p);
            }
        }
        StringBuilder header = new StringBuilder("OAuth ");
        for (Pair<String, String> p : signed) {
            header.append(encode(p.first)).append("=\"").append(encode(p.second)).append("\", ");
        }
        // Cuts the final ", "; the list always holds the fixed oauth_ entries, so a separator is
        // always there to cut.
        return header.substring(0, header.length() - 2);
    }

    /**
     * Puts the oauth_ parameters in the request's query instead of a header.
     */
    public HttpRequest sign(String url, HttpRequest request) {
        // The signature covers the query as it was before the oauth_ entries are added.
        for (Pair<String, String> p : oauthParams(request.getMethod(), url, request.getQueryParams())) {
            request.addQueryParam(p.first, p.second);
        }
        return request;
    }

    private List<Pair<String, String>> oauthParams(String method, String url, List<Pair<String, String>> params) {
        List<Pair<String, String>> oauth = new ArrayList<Pair<String, String>>();
        oauth.add(new Pair<String, String>("oauth_consumer_key", credentials.consumerKey));
        // A negative long gives 16 hex digits, so the nonce length varies.
        oauth.add(new Pair<String, String>("oauth_nonce", Long.toHexString(new SecureRandom().nextLong())));
        oauth.add(new Pair<String, String>("oauth_signature_method", "HMAC-SHA1"));
        // Seconds since the epoch.
        oauth.add(new Pair<String, String>("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000)));
        if (credentials.token != null && credentials.token.length() > 0) {
            oauth.add(new Pair<String, String>("oauth_token", credentials.token));
        }
        oauth.add(new Pair<String, String>("oauth_version", "1.0"));

        List<String> encoded = new ArrayList<String>();
        List<Pair<String, String>> all = new ArrayList<Pair<String, String>>(params);
        all.addAll(oauth);
        for (Pair<String, String> p : all) {
            encoded.add(encode(p.first) + "=" + encode(p.second));
        }
        // The complete "name=value" strings are sorted, both encoded.
        Collections.sort(encoded);
        // The joined list is encoded a second time; a=1 and b=2 become a%3D1%26b%3D2.
        String base = method.toUpperCase() + "&" + encode(url) + "&" + encode(TextUtils.join("&", encoded));
        // With no token secret, the key ends in "&", for example "cs&".
        String key = encode(credentials.consumerSecret) + "&"
                + encode(credentials.tokenSecret == null ? "" : credentials.tokenSecret);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            // The signature is added after the base string is built, so it is not signed itself.
            oauth.add(new Pair<String, String>("oauth_signature",
                    EncodingUtils.base64Encode(mac.doFinal(base.getBytes("UTF-8")))));
        } catch (GeneralSecurityException e) {
            // HmacSHA1 and UTF-8 are required on Java platforms, so these catch blocks only wrap
            // the checked exceptions.
            throw new RuntimeException("Can't happen!", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Can't happen!", e);
        }
        return oauth;
    }

    /**
     * RFC 3986 percent-encoding: unreserved characters stay, a space is %20.
     */
    private static String encode(String s) {
        // Whatever urlEncode returns, "+" becomes %20, "*" becomes %2A and "%7E" becomes "~".
        return EncodingUtils.urlEncode(s).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

}
