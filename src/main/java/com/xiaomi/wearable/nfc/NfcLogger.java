/*
 * A static wrapper around an xlog Logger under one fixed tag. It sends each method to a log level.
 * debug, debugPair, logFormat and logThrowable write at debug level. log, info and warnFormat
 * write at info level, error, logError and warn at error level, and verbose and trace at verbose
 * level.
 */
package com.xiaomi.wearable.nfc;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;

/**
 * nfc log
 */
public class NfcLogger {
    private NfcLogger() {
    }

    private static final String TAG = "Wearable.TSM";
    /**
     * Built once when the class loads. Every method below writes through it.
     */
    private static Logger LOGGER = XLog.tag(TAG).build();

    public static void debug(String msg) {
        LOGGER.d(msg);
    }

    public static void debug(String format, Object... args) {
        LOGGER.d(format, args);
    }

    public static void debug(String msg, Throwable throwable) {
        LOGGER.d(msg, throwable);
    }

    public static void log(String msg) {
        LOGGER.i(msg);
    }

    public static void log(String format, Object... args) {
        LOGGER.i(format, args);
    }

    public static void log(String msg, Throwable throwable) {
        LOGGER.i(msg, throwable);
    }

    public static void debugPair(String name, String value) {
        LOGGER.d("%s %s", name, value);
    }

    /**
     * The tag is put before the message with a space, and the result is logged at error level.
     */
    public static void logError(String tag, String msg, Throwable throwable) {
        error(tag + " " + msg, throwable);
    }

    public static void logError(String msg, Throwable throwable) {
        error(msg, throwable);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logError(String tag, String msg) {
        error(tag + " " + msg);
    }

    /**
     * The tag is used as the message and logged at debug level together with the throwable.
     */
    public static void logThrowable(String tag, Throwable throwable) {
        LOGGER.d(tag, throwable);
    }

    public static void logFormat(String msg, Object... args) {
        LOGGER.d(msg, args);
    }

    /**
     * warn writes at error level, while warnFormat below writes at info level.
     */
    public static void warn(String msg) {
        LOGGER.e(msg);
    }

    public static void error(String msg, Throwable throwable) {
        LOGGER.e(msg, throwable);
    }

    public static void error(String msg) {
        LOGGER.e(msg);
    }

    public static void error(String format, Object... args) {
        LOGGER.e(format, args);
    }

    public static void warnFormat(String msg, Object... args) {
        LOGGER.i(msg, args);
    }

    public static void info(String msg) {
        LOGGER.i(msg);
    }

    public static void info(String format, Object... args) {
        LOGGER.i(format, args);
    }

    public static void verbose(String msg) {
        LOGGER.v(msg);
    }

    public static void trace(String msg) {
        LOGGER.v(msg);
    }
}
