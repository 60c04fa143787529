/*
 * Forwards messages at five levels to a single LogPrinter created with the tag Wearable. Each
 * level has plain, two-string and varargs overloads, and every level except verbose also has a
 * throwable overload. The two-string forms join their arguments through the varargs form.
 */
package com.xiaomi.wearable.common.util;

import app.log.core.LogPrinter;

public class LogUtils2 {
    public static final String TAG = "Wearable";

    private static LogPrinter logger = new LogPrinter(TAG);

    public static void logInfo(String s) {
        logger.info(s);
    }

    public static void logInfo(String s, String s1) {
        // Calls the varargs overload with the pattern "%s %s" and the two strings as its
        // arguments. A call with exactly two String arguments binds here rather than to the
        // varargs form.
        logInfo("%s %s", s, s1);
    }

    public static void logInfo(String s, Throwable throwable) {
        logger.info(s, throwable);
    }

    public static void logInfo(String s, Object... aobj) {
        logger.info(s, aobj);
    }

    public static void logDebug(String s) {
        logger.debug(s);
    }

    public static void logDebug(String s, String s1) {
        logDebug("%s %s", s, s1);
    }

    public static void logDebug(String s, Throwable throwable) {
        logger.debug(s, throwable);
    }

    public static void logDebug(String s, Object... aobj) {
        logger.debug(s, aobj);
    }

    public static void logWarning(String s) {
        logger.warn(s);
    }

    public static void logWarning(String s, String s1) {
        logWarning("%s %s", s, s1);
    }

    public static void logWarning(String s, Throwable throwable) {
        logger.warn(s, throwable);
    }

    public static void logWarning(String s, Object... aobj) {
        logger.warn(s, aobj);
    }

    public static void logError(String s) {
        logger.error(s);
    }

    public static void logError(String s, String s1) {
        logError("%s %s", s, s1);
    }

    public static void logError(String s, Throwable throwable) {
        logger.error(s, throwable);
    }

    public static void logError(String s, Object... aobj) {
        logger.error(s, aobj);
    }

    public static void logVerbose(String s) {
        logger.verbose(s);
    }

    public static void logVerbose(String s, String s1) {
        logVerbose("%s %s", s, s1);
    }

    /**
     * Verbose has no throwable overload, so logVerbose(message, throwable) binds here and passes
     * the throwable as a format argument.
     */
    public static void logVerbose(String s, Object... aobj) {
        logger.verbose(s, aobj);
    }
}
