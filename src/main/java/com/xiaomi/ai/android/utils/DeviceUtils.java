/*
 * Reads the ANDROID_ID secure setting through the caller's content resolver and turns a null
 * result into an empty string, so callers never receive null.
 */
package com.xiaomi.ai.android.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Identity of this phone toward the voice service.
 */
public class DeviceUtils {

    /**
     * The Android id of the phone, or "" when the system has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
