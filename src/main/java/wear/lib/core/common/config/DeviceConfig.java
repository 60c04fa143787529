package wear.lib.core.common.config;

/**
 * Device-side limits the phone app checks before handing over to a companion app.
 */
public class DeviceConfig {
    /**
     * Oldest Wear OS companion app version code that is launched instead of sent to its download
     * page; 1 accepts any released build.
     */
    public static long minWearOsAppVersion = 1;
}
