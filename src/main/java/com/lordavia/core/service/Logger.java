package com.lordavia.core.service;

import android.util.Log;

/**
 * Writes the ad layer's and the app's messages to android.util.Log under one tag; log, i and
 * debug are dropped unless debug output is on, warnings and errors always go out.
 */
public class Logger {
    private static final String TAG = "Lordavia";
    /**
     * Off by default. Until setDebug(true) is called, log, debug and every i overload write
     * nothing.
     */
    private static boolean debug = false;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void log(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    /**
     * debug is another name for log, and error is another name for e.
     */
    public static void debug(String msg) {
        log(msg);
    }

    public static void i(String msg) {
        if (debug) Log.i(TAG, msg);
    }

    public static void i(String msg, Throwable e) {
        if (debug) Log.i(TAG, msg, e);
    }

    /**
     * The tagged overloads use the caller's tag instead of Lordavia.
     */
    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    /**
     * w has no debug check, so warnings always show, just like e.
     */
    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(String msg, Throwable e) {
        e(msg, e);
    }
}
