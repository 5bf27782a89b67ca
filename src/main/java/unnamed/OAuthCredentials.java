package unnamed;

/**
 * The OAuth 1 consumer key and secret, and the token and its secret when there is one.
 */
public class OAuthCredentials {

    public String consumerKey;
    public String consumerSecret;
    /**
     * A null or empty token means no oauth_token is sent.
     */
    public String token;
    public String tokenSecret;

}
