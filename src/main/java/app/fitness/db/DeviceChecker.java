/*
 * Answers yes/no questions about devices known to the DeviceManager singleton, either the current
 * device or one looked up by did, by testing its model class or its connection flag. An empty or
 * null did returns false before any lookup is made.
 */
package app.fitness.db;

import android.text.TextUtils;

import app.wearos.WearosDeviceModel;

import app.bluetooth.connect.DeviceManager;

import device.base.DeviceModel2;

import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;

public class DeviceChecker {

    public static boolean isDefaultWearDevice() {
        // instanceof is false for null, so having no current device also yields false here and in
        // the other instanceof checks.
        return DeviceManager.getInstance().getCurrentDevice() instanceof BleDeviceModel;
    }

    public static boolean isWearDevice(String did) {
        if (TextUtils.isEmpty(did)) {
            return false;
        }
        return DeviceManager.getInstance().getDeviceModel(did) instanceof BleDeviceModel;
    }

    public static boolean isDefaultWearosDevice() {
        return DeviceManager.getInstance().getCurrentDevice()
                instanceof WearosDeviceModel;
    }

    public static boolean isDeviceConnected(String did) {
        if (TextUtils.isEmpty(did)) {
            return false;
        }
        DeviceModel2 deviceModel = DeviceManager.getInstance().getDeviceModel(did);
        // A did with no registered model counts as not connected rather than failing.
        return deviceModel != null && deviceModel.isConnected();
    }

    public static boolean isCurrentWearDevice() {
        return DeviceManager.getInstance().getCurrentDevice() instanceof BleDeviceModel;
    }

    public static boolean isWearDeviceModel(String did) {
        if (TextUtils.isEmpty(did)) {
            return false;
        }
        return DeviceManager.getInstance().getDeviceModel(did)
                instanceof BleDeviceModel;
    }
}
