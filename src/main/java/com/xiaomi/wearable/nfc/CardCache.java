/*
 * Decides whether a device supports the batch command path that ApduExecutorImpl uses. It compares
 * the device's firmware code with a fixed minimum and remembers the answer for each device did.
 */
package com.xiaomi.wearable.nfc;

import android.text.TextUtils;

import com.xiaomi.wearable.common.util.FirmwareVersionUtils;

import java.util.HashMap;

import device.base.DeviceModel2;

public class CardCache {
    /**
     * Answers are keyed by device did. Nothing in this class removes entries, so each did is
     * evaluated once per process.
     */
    private static HashMap<String, Boolean> VERSION_CACHE = new HashMap<>();
    private static final String MIN_FW_CODE = "PXD7.200206.001.XM070";

    public static boolean isSupportedDevice(DeviceModel2 deviceModel) {
        if (deviceModel.isWearOs()) {
            String fw = deviceModel.getFirmwareVersion();
            // Devices that are not Wear OS watches, or with an empty version, are reported unsupported
            // and are not cached.
            if (!TextUtils.isEmpty(fw)) {
                Boolean result = VERSION_CACHE.get(deviceModel.getDid());
                if (result != null)
                    return result;
                // Both versions go through extractFirmwareCode and are parsed as integers, so a
                // code that does not parse throws NumberFormatException. A device is supported
                // when its code is at or above the minimum.
                int minFw = Integer.valueOf(FirmwareVersionUtils.extractFirmwareCode(MIN_FW_CODE));
                int curFw = Integer.valueOf(FirmwareVersionUtils.extractFirmwareCode(fw));
                result = curFw >= minFw;
                VERSION_CACHE.put(deviceModel.getDid(), result);
                return result;

            }
        }
        return false;
    }
}
