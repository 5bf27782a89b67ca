package unnamed;

/**
 * The argument check of the content helpers that take strings.
 */
final class ContentChecks {

    private ContentChecks() {
    }

    /**
     * True when every value is a non-empty string; else INVALID_PARAMETER goes to the callback.
     */
    static boolean validStrings(ResponseCallback callback, String... values) {
        // Stops at the first bad value, so the callback gets one error only. Callers must return
        // when this gives false.
        try {
            for (String value : values) {
                ParamValidator.validateString(value);
            }
            return true;
        } catch (IllegalArgumentException e) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INVALID_PARAMETER, null);
            return false;
        }
    }
}
