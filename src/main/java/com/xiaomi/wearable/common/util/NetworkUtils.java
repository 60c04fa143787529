/*
 * Answers whether the phone has a network connection. Every overload ends in the shared
 * connectivity check for a context, and the overloads without a context pass the application
 * object.
 */
package com.xiaomi.wearable.common.util;

import android.content.Context;

import com.xiaomi.common.util.AppUtils;

/**
 * Network state for the app's screens: the no-argument forms ask about the application context.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // All the other methods end up in this one call, so a change here changes every overload.
        return com.xiaomi.common.util.NetworkUtils.isConnected(context);
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppUtils.getApplication());
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }
}
