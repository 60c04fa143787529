package com.xiaomi.wearable.nfc;

import lib.log.core.Logger2;
import lib.log.core.TaggedLogger;

/**
 * nfc log
 */
public class NfcLogger {
    private NfcLogger() {
    }

    private static final String TAG = "Wearable.TSM";
    /**
     * All NFC logs share the tag "Wearable.TSM".
     */
    private static TaggedLogger LOGGER = Logger2.forTag(TAG).build();

    public static void debug(String msg) {
        LOGGER.debug(msg);
    }

    public static void debugPair(String name, String value) {
        LOGGER.debug("%s %s", name, value);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        error(tag + " " + msg, throwable);
    }

    /**
     * Logs at debug level, with tag passed as the message.
     */
    public static void logThrowable(String tag, Throwable throwable) {
        LOGGER.debug(tag, throwable);
    }

    public static void logFormat(String msg, Object... args) {
        LOGGER.debug(msg, args);
    }

    /**
     * warn writes at error level, while warnFormat below writes at info level.
     */
    public static void warn(String msg) {
        LOGGER.error(msg);
    }

    public static void error(String msg, Throwable throwable) {
        LOGGER.error(msg, throwable);
    }

    public static void warnFormat(String msg, Object... args) {
        LOGGER.info(msg, args);
    }

    public static void info(String msg) {
        LOGGER.info(msg);
    }

    public static void verbose(String msg) {
        LOGGER.verbose(msg);
    }

    public static void trace(String msg) {
        LOGGER.trace(msg);
    }
}
