package unnamed;

/**
 * Argument checks of the API calls; each throws IllegalArgumentException when the argument fails.
 */
public final class ParamValidator {

    private ParamValidator() {
    }

    /**
     * A string that is there and not empty.
     */
    public static void validateString(String value) {
        // An empty string fails just like null.
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException("empty string");
        }
    }

    /**
     * An array that is there; its entries are not checked.
     */
    public static void validateArray(Object[] values) {
        // An empty array passes, unlike validateRequiredArray.
        if (values == null) {
            throw new IllegalArgumentException("null array");
        }
    }

    public static void validateArray(int[] values) {
        // Same rule for int arrays: only null fails.
        if (values == null) {
            throw new IllegalArgumentException("null array");
        }
    }

    /**
     * An array with at least one entry.
     */
    public static void validateRequiredArray(String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("empty array");
        }
    }

    /**
     * Strings that go into a path: at least one, none of them empty.
     */
    public static void validateStrings(String[] values) {
        validateRequiredArray(values);
        // One null or empty entry rejects the whole array.
        for (String value : values) {
            validateString(value);
        }
    }

    /**
     * Strings that go into a body: an array that is there, with no null entry.
     */
    public static void validateStringArray(String[] values) {
        validateArray(values);
        for (String value : values) {
            // Empty strings pass here; only null entries fail.
            if (value == null) {
                throw new IllegalArgumentException("null entry");
            }
        }
    }

    /**
     * Ids that go into a path: at least one.
     */
    public static void validateInts(int[] values) {
        // The values themselves are not checked, so zero or negative ids pass.
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("empty array");
        }
    }

    public static void validateLongs(long[] values) {
        // Same rule as validateInts, for longs.
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("empty array");
        }
    }

}
