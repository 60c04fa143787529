/*
 * Holds only a private log tag string for this package.
 */
package com.xiaomi.wearable.home.devices.ble.heart;

public final class HeartRateViewModelConstants {
    private static final String TAG = "HrNormeZoSettingViewModel";
}
