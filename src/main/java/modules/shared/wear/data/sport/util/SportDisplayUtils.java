/*
 * Looks up the current device from DeviceManager on each call, so the mode follows whichever
 * device is current when a page asks.
 */
package modules.shared.wear.data.sport.util;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

/**
 * Display choices for the sport and health pages.
 */
public class SportDisplayUtils {

    /**
     * The pages show their simple form for a lite device; without a current device they show the
     * full form.
     */
    public static boolean isSimpleMode() {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        return device != null && device.isLite();
    }
}
