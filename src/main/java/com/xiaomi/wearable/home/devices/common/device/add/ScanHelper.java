/*
 * A copy of the scan results is kept in a private list, so later changes to the caller's list
 * don't reach it. The bound check doesn't use that list and instead asks DeviceManager each time
 * it runs.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

/**
 * Keeps the devices of the last finished scan, and tells whether a scanned device is already
 * bound to this account (one of DeviceManager's devices has its MAC).
 */
public class ScanHelper {
    private final List<ScanDeviceBean> lastResult = new ArrayList<>();

    public void saveScanResult(List<ScanDeviceBean> devices) {
        // A null list just leaves the saved result empty.
        lastResult.clear();
        if (devices != null) {
            lastResult.addAll(devices);
        }
    }

    public boolean isBound(String mac) {
        DeviceModel2[] devices = DeviceManager.getInstance().getAllDeviceModels();
        if (TextUtils.isEmpty(mac) || devices == null) {
            return false;
        }
        for (DeviceModel2 device : devices) {
            // The comparison ignores case, so upper- and lower-case hex forms of one MAC match. A
            // null or empty MAC, or a null device list, is never counted as bound.
            if (mac.equalsIgnoreCase(device.getMac())) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        lastResult.clear();
    }
}
