/*
 * Sends log messages to the Android log under one fixed tag, letting each level through only when
 * its static flag is set. Every public method funnels into the three-argument log, which checks
 * the flag for the level, so a disabled level costs only the call and any formatting done
 * beforehand. Verbose, debug and info start off, warn and error start on, and only the debug and
 * verbose flags have setters.
 */
package com.obtarel.webviewplus.common;

import android.util.Log;

/**
 * This is log wrapper for android level log.
 *
 */
public class MLog {

    private static String APP_TAG      = "UnityProxyAndroid";

    private static boolean DEBUG   = false;
    private static boolean VERBOSE = false;
    private static boolean INFO    = false;
    private static boolean WARN    = true;
    private static boolean ERROR   = true;

    public static void setDebugLogEnabled(boolean isEnabled) {
        DEBUG = isEnabled;
    }

    public static boolean isDebugLogEnabled() {
        return DEBUG;
    }

    public static void setVerboseLogEnabled(boolean isEnabled) {
        VERBOSE = isEnabled;
    }

    public static boolean isVerboseLogEnabled() {
        return VERBOSE;
    }

    public static void v(String msg) {
        log(Log.VERBOSE, msg);
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    /**
     * The message is formatted before the level check, so String.format runs, and can throw on a
     * bad format, even while debug output is off.
     */
    public static void df(String format, Object... args) {
        log(Log.DEBUG, String.format(format, args));
    }

    public static void i(String msg) {
        log(Log.INFO, msg);
    }

    public static void ifo(String format, Object... args) {
        log(Log.INFO, String.format(format, args));
    }

    public static void w(String msg) {
        log(Log.WARN, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    public static void e(Throwable e) {
        // Logs an empty message with the throwable; only the warn and error branches pass a
        // throwable on to Log.
        log(Log.ERROR, "", e);
    }

    private static void log(int priority, String msg) {
        log(priority, msg, null);
    }
    private static void log(int priority, String msg, Throwable e) {
        String tag = APP_TAG;
        switch (priority) {
            case Log.VERBOSE:
                if (VERBOSE) Log.v(tag, msg);
                break;

            case Log.DEBUG:
                if (DEBUG) Log.d(tag, msg);
                break;

            case Log.INFO:
                if (INFO) Log.i(tag, msg);
                break;

            case Log.WARN:
                if (WARN) Log.w(tag, msg, e);
                break;

            case Log.ERROR:
                if (ERROR) Log.e(tag, msg, e);
                break;

            default:
                throw new IllegalStateException();
        }
    }

}
