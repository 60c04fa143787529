/*
 * Forwards warnings unchanged to Log.w and returns its result, the number of bytes written.
 */
package com.xiaomi.accountsdk.utils;

import android.util.Log;

/**
 * Logging of the account code.
 */
public class AccountLogger {
    public static int warn(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        return Log.w(tag, msg);
    }
}
