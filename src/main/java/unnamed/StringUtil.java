/*
 * Converts between byte arrays and strings as UTF-8, reading null as empty, and joins int or long
 * arrays into one string with a separator.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * UTF-8 conversions between bytes and strings, and joins of number arrays.
 */
public final class StringUtil {

    /**
     * One shared empty array, returned by stringToBytes for null and passed by callers as an empty
     * body.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    private StringUtil() {
    }

    /**
     * Null gives the empty string.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset that every Java platform must support, so this branch is not
            // reached.
            throw new RuntimeException("Can't happen!", e);
        }
    }

    /**
     * Null gives an empty array.
     */
    public static byte[] stringToBytes(String string) {
        if (string == null) {
            return EMPTY_BYTES;
        }
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Can't happen!", e);
        }
    }

    /**
     * With values {3, 7, 9} and "," the result is "3,7,9". The separator goes only between values,
     * and an empty array gives the empty string.
     */
    public static String join(int[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String join(long[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

}
