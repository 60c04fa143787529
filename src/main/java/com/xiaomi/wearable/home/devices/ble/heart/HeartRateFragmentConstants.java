/*
 * Holds private constants: a log tag string and the warning values 100 and 150, the ends of the
 * fragment's warningValues table.
 */
package com.xiaomi.wearable.home.devices.ble.heart;

public final class HeartRateFragmentConstants {

    private static final String TAG = "HrNormeZoSettingFragment";

    private static final int MIN_WARNING_VALUE = 100;
    private static final int MAX_WARNING_VALUE = 150;

}
