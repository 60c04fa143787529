/*
 * Sends debug and error messages to logcat under the one fixed tag TSMClient.
 */
package com.miui.tsmclient.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "TSMClient";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
