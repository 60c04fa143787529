/*
 * Sends all keep-alive logging through one XLog logger with a shared tag, with one static method
 * per level. The Pair, Args and WithCause variants add a prefix, printf-style arguments or a
 * throwable.
 */
package com.xiaomi.wearable.app.keepalive;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

public class KeepAliveLog {

    private final static String TAG = "Wearable.KeepAlive";

    /**
     * Built once when the class loads, and every method writes through it.
     */
    private static Logger logger = XLog.tag(TAG).build();

    private KeepAliveLog() {
    }

    public static void logDebug(String message) {
        logger.d(message);
    }

    /**
     * prefix and message are joined with a single space.
     */
    public static void logDebugPair(String prefix, String message) {
        logger.d("%s %s", prefix, message);
    }

    public static void logDebugPairWithCause(String prefix, String message, Throwable e) {
        // Logged at error level, with prefix and message joined by a space: ("scan", "stopped")
        // becomes "scan stopped".
        logErrorWithCause(prefix + " " + message, e);
    }

    public static void logDebugWithCause(String message, Throwable throwable) {
        logger.d(message, throwable);
    }

    /**
     * format is a format string for args.
     */
    public static void logDebugArgs(String format, Object... args) {
        logger.d(format, args);
    }

    public static void logError(String message) {
        logger.e(message);
    }

    public static void logErrorWithCause(String message, Throwable throwable) {
        logger.e(message, throwable);
    }

    public static void logErrorArgs(String format, Object... args) {
        logger.i(format, args);
    }

    public static void logInfo(String message) {
        logger.i(message);
    }

    public static void logWarning(String message) {
        logger.w(message);
    }

    public static void logVerbose(String message) {
        logger.v(message);
    }
}
