/*
 * Static helpers that URL-encode text as UTF-8, join individually encoded strings, and convert
 * between bytes and Base64 through android.util.Base64. Each single-value helper returns null for
 * null input instead of throwing.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EncodingUtils {

    public static String urlEncode(String str) {
        if (str == null)
            return null;
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this wrap only turns the
            // checked exception into an unchecked one.
            throw new RuntimeException("Can't happen!",e);
        }
    }

    /**
     * An empty array gives an empty string, and a null array throws at arr.length.
     */
    public static String joinUrlEncoded(String[] arr, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
            if (i > 0)
                sb.append(sep);

            // Each element is encoded before the raw separator is added, so {"a,b","c"} with ","
            // gives "a%2Cb,c" and the server can still split on commas.
            sb.append(EncodingUtils.urlEncode(arr[i]));
        }

        return sb.toString();
    }

    /**
     * バイト列を Base64 文字列に変換します
     * @param bin
     * @return Base64 文字列
     */
    public static String base64Encode(byte[] bin) {
        if (bin == null)
            return null;

        // NO_WRAP keeps the output on one line, with no line breaks.
        return Base64.encodeToString(bin, Base64.NO_WRAP);
    }

    /**
     * Base64 文字列をバイト列に変換します
     * @param str Base64 文字列
     * @return バイナリ
     */
    public static byte[] base64Decode(String str) {
        if (str == null)
            return null;

        try {
            return Base64.decode(str, Base64.DEFAULT);
        } catch (Throwable t) {
            // Malformed input returns an empty array, so callers cannot tell bad input from an
            // empty payload.
            return new byte[0];
        }
    }

    /**
     * Base64 バイト列の指定範囲をバイナリに変換します
     * @param str Base64 バイト列
     * @param offset
     * @param len
     * @return バイナリ
     */
    public static byte[] base64DecodeRange(byte[] str, int offset, int len) {
        if (str == null)
            return null;

        try {
            return Base64.decode(str, offset, len, Base64.DEFAULT);
        } catch (Throwable t) {
            // Any Throwable during decoding of the range yields an empty array, as in
            // base64Decode.
            return new byte[0];
        }
    }

}
