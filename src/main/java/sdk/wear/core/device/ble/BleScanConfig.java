/*
 * Decides whether a BLE scan can return results right now: always yes before Android 6, otherwise
 * only while the GPS or the network location provider is switched on.
 */
package sdk.wear.core.device.ble;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.xiaomi.common.util.AppUtils;

/**
 * Whether a BLE scan can find anything: from Android 6 on, scans return nothing while location
 * services are off.
 */
public final class BleScanConfig {

    private BleScanConfig() {
    }

    public static boolean isEnabled() {
        // Below API 23 scans never depend on location, so no system service is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        LocationManager manager = (LocationManager) AppUtils.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough, and a missing location service gives false.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
