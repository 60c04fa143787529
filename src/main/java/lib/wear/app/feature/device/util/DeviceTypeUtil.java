/*
 * Reads the current device from DeviceManager on every call, so the answer follows device
 * switches; with no current device it returns false.
 */
package lib.wear.app.feature.device.util;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

/**
 * Kind of the current device.
 */
public final class DeviceTypeUtil {

    private DeviceTypeUtil() {
    }

    /**
     * True when the current device is a Normezo band.
     */
    public static boolean isNormezo() {
        DeviceModel2 current = DeviceManager.getInstance().getCurrentDevice();
        return current != null && current.isNormeZo();
    }
}
