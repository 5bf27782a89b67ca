package unnamed;

/**
 * Why an ad event was not sent. Only NETWORK_ERROR is worth sending again.
 */
public final class AdError {

    public enum AdErrorType {
        INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, SERVER_ERROR
    }

    public final AdErrorType type;
    public final int code;
    public final String message;

    public AdError(AdErrorType type) {
        // No server code: 0 and no message.
        this(type, 0, null);
    }

    public AdError(AdErrorType type, Throwable cause) {
        // The cause is kept only as its text; a null cause gives the text "null".
        this(type, 0, String.valueOf(cause));
    }

    public AdError(AdErrorType type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    /**
     * An error the server answered.
     */
    public AdError(ApiError error) {
        this(AdErrorType.SERVER_ERROR, error.code, error.message);
    }

}
