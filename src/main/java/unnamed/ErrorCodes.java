package unnamed;

import java.util.Locale;

/**
 * The errors that the SDK reports itself. code is what the game sees as the response code,
 * errorCode (and message, the same) the error-code string; responseCode is the HTTP status that
 * stands for the error when the server's body names none (0 for none). SILENT_ERROR never reaches
 * the game.
 */
public enum ErrorCodes {
    /**
     * code is 0 for all but SILENT_ERROR (-1). Only BAD_REQUEST (400), PRIMARY_STATUS_ERROR (503)
     * and SECONDARY_STATUS_ERROR (500) carry an HTTP status.
     */
    ALREADY_ACKNOWLEDGED(0, 0),
    BAD_REQUEST(400, 400),
    BILLING_ERROR(0, 0),
    CLIENT_ID_NOT_SET(0, 0),
    DEFAULT_ERROR(0, 0),
    FLOW_IN_PROGRESS(0, 0),
    INTERNAL_ERROR(0, 0),
    INVALID_ARGUMENT(0, 0),
    INVALID_EVENT_ID(0, 0),
    INVALID_JSON(0, 0),
    INVALID_JSON_DATA(0, 0),
    INVALID_JSON_PARAMETER(0, 0),
    INVALID_LOG_JSON(0, 0),
    INVALID_MESSAGE_JSON(0, 0),
    INVALID_PARAMETER(0, 0),
    INVALID_RESPONSE(0, 0),
    INVALID_RESPONSE_JSON(0, 0),
    INVALID_SAVED_DATA(0, 0),
    INVALID_SAVE_DATA_JSON(0, 0),
    ITEM_ALREADY_OWNED(0, 0),
    JSON_ERROR(0, 0),
    LOG_DATA_TOO_LARGE(0, 0),
    NETWORK_ERROR(0, 0),
    NETWORK_UNAVAILABLE(0, 0),
    NOT_ALLOWED(0, 0),
    NOT_IMPLEMENTED(0, 0),
    NOT_SUPPORTED(0, 0),
    PARSE_ERROR(0, 0),
    PASSPHRASE_ERROR(0, 0),
    PAYMENT_FAILED(0, 0),
    PENDING_PURCHASE_EXISTS(0, 0),
    PLATFORM_PRODUCT_ID_NOT_FOUND(0, 0),
    PRIMARY_STATUS_ERROR(0, 503),
    PRODUCT_QUERY_FAILED(0, 0),
    PURCHASE_ALREADY_RUNNING(0, 0),
    PURCHASE_CANCELED(0, 0),
    PURCHASE_FAILED(0, 0),
    PURCHASE_PENDING(0, 0),
    PURCHASE_TIMEOUT(0, 0),
    REQUEST_TIMEOUT(0, 0),
    RESOURCE_NOT_FOUND(0, 0),
    SECONDARY_STATUS_ERROR(0, 500),
    SETUP_FAILED(0, 0),
    SIGN_IN_FAILED(0, 0),
    SILENT_ERROR(-1, 0),
    SUBSCRIPTION_TIER_ERROR(0, 0),
    TEMPORARY_PARAMS_MISSING(0, 0),
    TOO_MANY_LOGS(0, 0),
    TRANSACTION_ALREADY_CANCELED(0, 0),
    TRANSACTION_ALREADY_CLOSED(0, 0),
    TRANSACTION_ALREADY_EXISTS(0, 0),
    TRANSACTION_ALREADY_UPDATED(0, 0),
    UNKNOWN_LOG_LABEL(0, 0),
    UNSUPPORTED_PRODUCT_TYPE(0, 0);

    public final int code;
    public final String errorCode;
    public final String message;
    public final int responseCode;

    ErrorCodes(int code, int responseCode) {
        this.code = code;
        // Locale.US keeps the lowercasing the same under any device locale, so INVALID_PARAMETER
        // always gives "invalid_parameter". findError matches these strings, so renaming a
        // constant changes the code on the wire.
        this.errorCode = name().toLowerCase(Locale.US);
        this.message = errorCode;
        this.responseCode = responseCode;
    }
}
