/*
 * Reports whether the phone has the telephony system feature. isContactFilterEnabled returns
 * exactly the same check.
 */
package com.xiaomi.wearable.common.util;

import android.content.pm.PackageManager;

import com.xiaomi.common.util.AppUtils;

/**
 * Phone features the call notifications rest on.
 */
public final class FeatureUtils {

    private FeatureUtils() {
    }

    /**
     * Telling contacts from strangers needs a phone with telephony.
     */
    public static boolean isSupported() {
        return AppUtils.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isContactFilterEnabled() {
        return isSupported();
    }
}
