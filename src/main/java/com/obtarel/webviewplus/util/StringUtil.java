package com.obtarel.webviewplus.util;

/**
 * String tests of the web-view plug-in.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        // Both null and "" are empty. " " is not.
        return s == null || s.length() == 0;
    }

    /**
     * True only for "true", in any case.
     */
    public static boolean isTrue(String s) {
        // null gives false.
        return Boolean.parseBoolean(s);
    }
}
