package jp.obtarel.sakasho.core.ad.network.lang;

/**
 * The OAuth credentials of a client are missing or empty.
 */
public class InvalidCredentialsConfigurationException extends Exception {

    /**
     * A fixed serial version keeps serialized forms compatible.
     */
    private static final long serialVersionUID = 1L;

}
