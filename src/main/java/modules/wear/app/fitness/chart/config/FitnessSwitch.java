/*
 * Queries DeviceManager's current device on every call; with no current device the sections are
 * hidden, the same result as for a device that is not NormeZo.
 */
package modules.wear.app.fitness.chart.config;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

/**
 * Whether the data pages show the active-model sections (active stages, detail lists): only a
 * NormeZo device records active stages.
 */
public final class FitnessSwitch {

    private FitnessSwitch() {
    }

    public static boolean isEnabled() {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        return device != null && device.isNormeZo();
    }
}
