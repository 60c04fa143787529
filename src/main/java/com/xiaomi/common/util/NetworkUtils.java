/*
 * Queries the active network through ConnectivityManager; isConnected and isWifi both use
 * getActiveNetworkInfo and report false whenever it returns null.
 */
package com.xiaomi.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.RequiresPermission;

/**
 * 网络相关
 */

public class NetworkUtils {

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context.getApplicationContext());
        return info != null && info.isConnected();
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only TYPE_WIFI counts, so an Ethernet or mobile connection gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        try {
            // Any exception, such as a SecurityException when the permission is missing, is
            // swallowed and leaves null.
            activeNetwork = cm.getActiveNetworkInfo();
        } catch (Exception e) {
        }
        return activeNetwork;
    }

}
