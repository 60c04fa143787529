package com.xiaomi.wearable.app.keepalive;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

/**
 * Static logging front for the keep-alive code. Everything goes under the tag "Wearable.KeepAlive"
 * so these lines can be filtered together.
 */
public class KeepAliveLog {

    private final static String TAG = "Wearable.KeepAlive";

    private static Logger logger = XLog.tag(TAG).build();

    private KeepAliveLog() {
    }

    public static void logDebug(String m) {
        logger.d(m);
    }

    /**
     * f and m are joined with a single space.
     */
    public static void logDebugPair(String f, String m) {
        logger.d("%s %s", f, m);
    }

    public static void logDebugPairWithCause(String f, String m, Throwable e) {
        logErrorWithCause(f + " " + m, e);
    }

    public static void logDebugWithCause(String m, Throwable throwable) {
        logger.d(m, throwable);
    }

    /**
     * f is a format string for args.
     */
    public static void logDebugArgs(String f, Object... args) {
        logger.d(f, args);
    }

    public static void logError(String m) {
        logger.e(m);
    }

    public static void logErrorWithCause(String m, Throwable throwable) {
        logger.e(m, throwable);
    }

    public static void logErrorArgs(String f, Object... args) {
        logger.i(f, args);
    }

    public static void logInfo(String m) {
        logger.i(m);
    }

    public static void logWarning(String m) {
        logger.w(m);
    }

    public static void logVerbose(String m) {
        logger.v(m);
    }
}
