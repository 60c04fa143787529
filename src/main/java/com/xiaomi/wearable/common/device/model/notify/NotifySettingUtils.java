/*
 * Static helpers that pick the settings implementation by device type, test exact membership in
 * SYSTEM_CALL_APPS, and treat a device as ready only when it is non-null and connected.
 */
package com.xiaomi.wearable.common.device.model.notify;

import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;

public final class NotifySettingUtils {
    private NotifySettingUtils() {
    }

    /**
     * Normezo devices keep settings in the synced device setting; all others use local prefs.
     */
    public static NotifySetting getNotifySetting(DeviceModel2 device) {
        if (device instanceof NormezoWearDevice) {
            return NormeZoNotifySettingImpl.getInstance();
        }
        return BleNotifySettingImpl.getInstance();
    }

    /**
     * Exact, case-sensitive comparison; a null package name never matches, so it returns false.
     */
    public static boolean isSystemCallApp(String packageName) {
        for (String phAppPkg : NotifySetting.SYSTEM_CALL_APPS) {
            if (phAppPkg.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDeviceReady(DeviceModel2 device) {
        if (null == device) {
            return false;
        }
        if (!device.isConnected()) {
            return false;
        }
        return true;
    }
}
