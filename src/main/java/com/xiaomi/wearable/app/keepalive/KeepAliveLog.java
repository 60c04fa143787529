package com.xiaomi.wearable.app.keepalive;

import lib.logging.core.LogPrinter;
import lib.logging.core.Logger;

/**
 * Static logging front for the keep-alive code. Everything goes under the tag "Wearable.KeepAlive"
 * so these lines can be filtered together.
 */
public class KeepAliveLog {

    private final static String TAG = "Wearable.KeepAlive";

    private static LogPrinter logger = Logger.withTag(TAG).build();

    private KeepAliveLog() {
    }

    public static void logDebug(String m) {
        logger.debug(m);
    }

    /**
     * f and m are joined with a single space.
     */
    public static void logDebugPair(String f, String m) {
        logger.debug("%s %s", f, m);
    }

    public static void logDebugPairWithCause(String f, String m, Throwable e) {
        logErrorWithCause(f + " " + m, e);
    }

    public static void logDebugWithCause(String m, Throwable throwable) {
        logger.debug(m, throwable);
    }

    /**
     * f is a format string for args.
     */
    public static void logDebugArgs(String f, Object... args) {
        logger.debug(f, args);
    }

    public static void logError(String m) {
        logger.error(m);
    }

    public static void logErrorWithCause(String m, Throwable throwable) {
        logger.error(m, throwable);
    }

    public static void logErrorArgs(String f, Object... args) {
        logger.info(f, args);
    }

    public static void logInfo(String m) {
        logger.info(m);
    }

    public static void logWarning(String m) {
        logger.warn(m);
    }

    public static void logVerbose(String m) {
        logger.verbose(m);
    }
}
