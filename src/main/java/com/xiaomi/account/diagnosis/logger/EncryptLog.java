/*
 * Static logging front end with debug, info, verbose, warn and error overloads. Each forwards the
 * matching android.util.Log priority, the tag, the message and an optional throwable to one shared
 * EncryptLogSender, and returns that sender's int result.
 */
package com.xiaomi.account.diagnosis.logger;

import android.util.Log;

/**
 * Logs like android.util.Log, but encrypts each message before logcat and the log file get it.
 */
public class EncryptLog {

    private EncryptLog() {
    }

    public static int debug(String tag, String message) {
        return getSender().send(Log.DEBUG, tag, message, null);
    }

    public static int debug(String tag, String message, Throwable throwable) {
        return getSender().send(Log.DEBUG, tag, message, throwable);
    }

    public static int warn(String tag, Throwable throwable) {
        // With no message given, an empty string is sent, so the sender gets a non-null message
        // here.
        return getSender().send(Log.WARN, tag, "", throwable);
    }

    private static EncryptLogSender getSender() {
        return InstanceHolder.sender;
    }

    /**
     * Holder idiom: the sender is created on the first getSender call, and class initialization
     * makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static EncryptLogSender sender = EncryptLogSender.create();
    }

    public static int error(String tag, String message) {
        return getSender().send(Log.ERROR, tag, message, null);
    }

    public static int error(String tag, String message, Throwable tr) {
        return getSender().send(Log.ERROR, tag, message, tr);
    }

    public static int info(String tag, String message) {
        return getSender().send(Log.INFO, tag, message, null);
    }

    public static int info(String tag, String message, Throwable tr) {
        return getSender().send(Log.INFO, tag, message, tr);
    }

    public static int verbose(String tag, String message) {
        return getSender().send(Log.VERBOSE, tag, message, null);
    }

    public static int verbose(String tag, String message, Throwable tr) {
        return getSender().send(Log.VERBOSE, tag, message, tr);
    }

    public static int warn(String tag, String message) {
        return getSender().send(Log.WARN, tag, message, null);
    }

    public static int warn(String tag, String message, Throwable tr) {
        return getSender().send(Log.WARN, tag, message, tr);
    }

}
