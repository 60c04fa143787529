/*
 * Every public method is a thin wrapper, and the short and long names at the same level are
 * interchangeable: d and debug; i, info, log and logFormat; e and error. All pass through format
 * except logException, which hands its message and throwable to Log.e unformatted.
 */
package modules.common.log;

import android.util.Log;

/**
 * The app's static log facade: each call writes one line to android.util.Log under the app tag.
 * A message with arguments is formatted with String.format first (appended when it has no
 * format specifiers).
 */
public class Logger {
    private static final String TAG = "Wearable";

    /**
     * A null message logs as the text null, and a call with no arguments leaves the message
     * untouched, even if it contains a stray percent sign.
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        // With a specifier, format("x=%d", 5) gives x=5. Without one, format("done", 1, 2) gives
        // done 1 2. A specifier that String.format rejects, such as %q, also ends in appending.
        if (msg.indexOf('%') >= 0) {
            try {
                return String.format(msg, args);
            } catch (RuntimeException ignored) {
                // falls through: the arguments are appended as they are
            }
        }
        StringBuilder sb = new StringBuilder(msg);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    public static void log(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void error(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void logFormat(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void logException(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
