package unnamed;

/**
 * An error of the ad service's API: a code and a message.
 */
public final class ApiError {

    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Takes the code and message of the ErrorCodes entry, so both report alike.
     */
    public ApiError(ErrorCodes error) {
        this(error.code, error.message);
    }

    /**
     * The byte is not used.
     */
    public ApiError(ErrorCodes error, byte unused) {
        this(error);
    }

}
