/*
 * Detects a MIUI system by reading a system property through reflection on the hidden
 * android.os.SystemProperties class.
 */
package com.xiaomi.wearable.common.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Facts about the phone's system software.
 */
public class DeviceUtils {
    /**
     * A MIUI system carries its version name in the system property ro.miui.ui.version.name.
     */
    public static boolean isMiui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }
}
