/*
 * Formats a firmware version for display with exactly one leading V.
 */
package com.xiaomi.wearable.common.util;

import android.text.TextUtils;

/**
 * Firmware versions as the device pages show them.
 */
public class VersionUtil {

    /**
     * The version of deviceKey's firmware with its "V" prefix, e.g. "1.2.3" gives "V1.2.3". A
     * missing version throws.
     */
    public static String formatVersion(String deviceKey, String version) {
        if (TextUtils.isEmpty(version)) {
            throw new IllegalArgumentException("no version for " + deviceKey);
        }
        // An existing prefix in either case is kept as it is, so "v1.0" stays "v1.0" and is never
        // doubled.
        return version.startsWith("V") || version.startsWith("v") ? version : "V" + version;
    }
}
