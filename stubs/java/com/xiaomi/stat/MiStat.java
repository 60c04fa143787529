// Stand-in for the vendor analytics SDK (com.xiaomi.stat.MiStat): no analytics service is reached.
// Page and event records are written to logcat only, and only while statistics are enabled.
package com.xiaomi.stat;

import android.content.Context;
import android.util.Log;

public class MiStat {
    private static final String TAG = "MiStat";
    private static boolean statisticEnabled = true;

    public static void initialize(Context context, String appId, String appKey, boolean testMode, String channel) {
        Log.i(TAG, "initialize channel=" + channel);
    }

    public static void setCustomPrivacyState(boolean agreed) {
    }

    public static void setExceptionCatcherEnabled(boolean enabled) {
    }

    public static void setNetworkAccessEnabled(boolean enabled) {
    }

    public static void setStatisticEnabled(boolean enabled) {
        statisticEnabled = enabled;
    }

    public static void setUploadInterval(int minutes) {
    }

    public static void trackEvent(String eventName, String category) {
        trackEvent(eventName, category, null);
    }

    public static void trackEvent(String eventName, String category, MiStatParams params) {
        if (statisticEnabled) {
            Log.i(TAG, "event " + category + "/" + eventName + (params == null ? "" : " " + params.toMap()));
        }
    }

    public static void trackPageStart(String pageName) {
        if (statisticEnabled) {
            Log.i(TAG, "page start " + pageName);
        }
    }

    public static void trackPageEnd(String pageName) {
        if (statisticEnabled) {
            Log.i(TAG, "page end " + pageName);
        }
    }
}
