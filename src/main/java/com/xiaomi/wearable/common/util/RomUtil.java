/*
 * Identifies the phone's ROM in three ways: manufacturer checks compare Build.MANUFACTURER
 * case-insensitively, the vendor checks read a system property by reflection, and the FtFeature
 * check probes for a class. isMiui and isNotchRom give the same answer as isVendorRom.
 */
package com.xiaomi.wearable.common.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which phone ROM the app runs on, from the manufacturer and the ROM's system properties.
 */
public class RomUtil {

    /** Reads a system property through the hidden SystemProperties class; "" when unreadable. */
    private static String getProp(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure in
            // finding the class, the method or making the call lands in the catch and reads as an
            // empty value.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The phone maker's own ROM (the one with the system nearby service and notch property). */
    public static boolean isVendorRom() {
        // A property that is unset or unreadable comes back as "", which gives false.
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean isMiui() {
        return isVendorRom();
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** ROMs that tell their screen shape through android.util.FtFeature. */
    public static boolean isFtFeatureRom() {
        try {
            // Only whether the class loads matters; it is never used here.
            Class.forName("android.util.FtFeature");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The vendor ROM, which tells a notch through the ro.miui.notch property. */
    public static boolean isNotchRom() {
        return isVendorRom();
    }
}
