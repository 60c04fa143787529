/*
 * Asks DeviceManager for the current device on each call and applies the same test as
 * DeviceTypeUtil.isNormezo; no current device means unsupported.
 */
package lib.wear.app.fitness.bean.config;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

/**
 * Whether the heart rate page lists manual measurements: only a NormeZo device stores manual
 * records.
 */
public final class ManualRecordConfig {

    private ManualRecordConfig() {
    }

    public static boolean isSupported() {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        return device != null && device.isNormeZo();
    }
}
