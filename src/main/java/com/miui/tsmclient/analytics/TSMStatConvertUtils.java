/*
 * Formats values for statistics reports: a location number string is cut to two decimal places,
 * and a time is written as unsigned base-32 text.
 */
package com.miui.tsmclient.analytics;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

public class TSMStatConvertUtils {
    public static final int LBS_ACCURACY_LENGTH = 2;

    private TSMStatConvertUtils() {
    }

    public static String getStatFormatLbs(String lbsNub) {
        // For example, "39.98765" has its dot at index 2 and is cut to "39.98", while "39.9" is
        // returned unchanged.
        return (TextUtils.isEmpty(lbsNub) || !lbsNub.contains(".") || lbsNub.length() <= lbsNub.indexOf('.') + LBS_ACCURACY_LENGTH) ? lbsNub : lbsNub.substring(0, (lbsNub.indexOf('.') + LBS_ACCURACY_LENGTH) + 1);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static String getStatFormatTime(long time) {
        return Long.toUnsignedString(time, 32);
    }
}
