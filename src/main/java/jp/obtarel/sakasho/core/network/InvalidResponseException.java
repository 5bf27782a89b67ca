package jp.obtarel.sakasho.core.network;

/**
 * Thrown by the native response check when a response body cannot be decoded.
 */
public class InvalidResponseException extends Exception {

    /**
     * message says what failed to decode; no cause is kept.
     */
    public InvalidResponseException(String message) {
        super(message);
    }

}
