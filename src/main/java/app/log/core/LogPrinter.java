/*
 * Thin wrapper that fixes one tag at construction and forwards each call to the Log method of the
 * matching level.
 */
package app.log.core;

import android.util.Log;

/**
 * Writes log lines under one tag to android.util.Log, one method per level; a message with
 * arguments is formatted with String.format.
 */
public class LogPrinter {
    private final String tag;

    public LogPrinter(String tag) {
        this.tag = tag;
    }

    /**
     * With no arguments the message passes through untouched, so a message containing % never goes
     * through String.format and cannot raise a format error there.
     */
    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public void info(String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    /**
     * A Throwable second argument picks this overload over the varargs one, so the stack trace
     * goes to Log rather than becoming a format argument.
     */
    public void info(String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public void debug(String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public void debug(String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public void warn(String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public void warn(String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public void error(String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public void error(String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public void verbose(String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }
}
