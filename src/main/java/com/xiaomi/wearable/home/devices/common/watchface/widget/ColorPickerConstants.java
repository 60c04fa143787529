/*
 * Private conversion factors π/180 and 180/π between degrees and radians, plus a log tag.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

public final class ColorPickerConstants {
    private static final double DEG_TO_RAD = 0.017453292519943295D;
    private static final double RAD_TO_DEG = 57.29577951308232D;
    private static final String TAG = "ColorPickerView";
}
