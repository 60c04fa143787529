package app.core.log;

import android.util.Log;

/**
 * App-wide device log: one line per call under a fixed tag; callers put their own "|DEVICE|"
 * style prefix in the message.
 */
public final class Logger2 {
    private static final String TAG = "Wearable";

    private Logger2() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** A warning. */
    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void c(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
