/*
 * Forwards every call to android.util.Log through one static threshold that is shared by the whole
 * process. With the default of INFO (4), d and du calls are dropped, while i, w and e calls are
 * printed. throwableToString gives the stack trace text that Log builds.
 */
package com.xiaomi.ai.log;

import android.util.Log;

/**
 * Log of the voice SDK. Levels as android.util.Log (2 verbose … 6 error); messages below the set
 * level are dropped. The *u variants carry user data and are written at the same levels.
 */
public class Logger {
    private static int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    private static void log(int level, String tag, String msg) {
        if (level >= logLevel) {
            // String.valueOf turns a null message into the text "null", so println always gets a
            // string.
            Log.println(level, tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void du(String tag, String msg) {
        d(tag, msg);
    }

    public static void iu(String tag, String msg) {
        i(tag, msg);
    }

    public static void wu(String tag, String msg) {
        w(tag, msg);
    }

    public static void eu(String tag, String msg) {
        e(tag, msg);
    }

    public static String throwableToString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
