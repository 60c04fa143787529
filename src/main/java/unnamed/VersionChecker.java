package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Static model tables and lookups. Membership is tested by reference (==) over the arrays, so each
 * check is a linear scan.
 */
public class VersionChecker {
    /**
     * Arrays.asList gives a fixed-size list: set works, add and remove throw. These three models
     * are also the first three of extendedGpsModels.
     */
    public static List<DeviceModel2> gpsModels = Arrays.asList(new DeviceModel2[]{DeviceModel2.TIMEX_SIMPLY_GPS, DeviceModel2.TIMEX_CROSS_FIT_ENTRY, DeviceModel2.TIMEX_CROSS_FIT_GPS});

    static {
        Arrays.asList(new DeviceModel2[]{DeviceModel2.TIMEX_SIMPLY_GPS, DeviceModel2.TIMEX_CROSS_FIT_ENTRY, DeviceModel2.TIMEX_CROSS_FIT_GPS, DeviceModel2.MILI_ATHENS, DeviceModel2.TIMEX_FALCON, DeviceModel2.TIMEX_HAWK, DeviceModel2.TIMEX_KESTREL});
    }

    /**
     * Same three GPS models plus four more (MILI_ATHENS and the three Timex Falcon/Hawk/Kestrel
     * models).
     */
    public static List<DeviceModel2> extendedGpsModels = Arrays.asList(new DeviceModel2[]{DeviceModel2.TIMEX_SIMPLY_GPS, DeviceModel2.TIMEX_CROSS_FIT_ENTRY, DeviceModel2.TIMEX_CROSS_FIT_GPS, DeviceModel2.MILI_ATHENS, DeviceModel2.TIMEX_FALCON, DeviceModel2.TIMEX_HAWK, DeviceModel2.TIMEX_KESTREL});
    /**
     * Not final, so the field itself can be replaced. Like the final arrays below, its elements
     * can be overwritten by any caller.
     */
    public static DeviceModel2[] bandModels = {DeviceModel2.MILI_PEYTO, DeviceModel2.MILI_TEMPO, DeviceModel2.MILI_BEATS, DeviceModel2.MILI_BEATS_P, DeviceModel2.MILI_BEATS_W, DeviceModel2.MILI_DTH, DeviceModel2.MILI_DTH_W, DeviceModel2.MILI_CINCO, DeviceModel2.MILI_CINCO_L, DeviceModel2.MILI_TONLESAP, DeviceModel2.MILI_TONLESAP_L, DeviceModel2.MILI_TONLESAP_O, DeviceModel2.MILI_GARDA, DeviceModel2.MILI_TONLESAP_OL, DeviceModel2.MILI_PEYTO_L, DeviceModel2.MILI_PEYTO_WL, DeviceModel2.MILI_ANETO};
    /**
     * Final fixes only the reference; elements stay writable. Despite the name, this also holds
     * Mili bands such as MILI_PEYTO and the Timex GPS models.
     */
    public static final DeviceModel2[] falconHawkModels = {DeviceModel2.MILI_PEYTO, DeviceModel2.MILI_BEATS_P, DeviceModel2.MILI_DTH, DeviceModel2.MILI_DTH_W, DeviceModel2.MILI_TONLESAP, DeviceModel2.MILI_TONLESAP_O, DeviceModel2.MILI_PYH, DeviceModel2.MILI_PYH_W, DeviceModel2.MILI_FALCON, DeviceModel2.MILI_FALCON_DISNEY, DeviceModel2.MILI_FALCON_W, DeviceModel2.MILI_HAWK, DeviceModel2.MILI_HAWK_W, DeviceModel2.MILI_KESTREL, DeviceModel2.MILI_KESTREL_W, DeviceModel2.MILI_HAWK_SWK, DeviceModel2.MILI_HAWK_SWK_W, DeviceModel2.MILI_VULTURE, DeviceModel2.MILI_VENICE, DeviceModel2.TIMEX_SIMPLY_GPS, DeviceModel2.TIMEX_CROSS_FIT_GPS, DeviceModel2.TIMEX_FALCON, DeviceModel2.TIMEX_HAWK, DeviceModel2.TIMEX_KESTREL, DeviceModel2.MILI_OSPREY, DeviceModel2.MILI_OSPREY_W, DeviceModel2.MILI_ONYX, DeviceModel2.MILI_KONGMING_PRO, DeviceModel2.MILI_ANETO, DeviceModel2.MILI_LISBON, DeviceModel2.MILI_LISBON_W, DeviceModel2.MILI_NEWTON, DeviceModel2.MILI_NEWTON_W, DeviceModel2.MILI_LINCS, DeviceModel2.MILI_LINCS_W, DeviceModel2.MILI_COMO, DeviceModel2.MILI_COMO_W, DeviceModel2.MILI_PRAGUE, DeviceModel2.MILI_PRAGUE_W, DeviceModel2.MILI_VOLGA, DeviceModel2.MILI_VOLGA_W};
    public static final DeviceModel2[] miliModels = {DeviceModel2.MILI, DeviceModel2.MILI_1A, DeviceModel2.MILI_1S, DeviceModel2.MILI_AMAZFIT, DeviceModel2.WEIGHT, DeviceModel2.WEIGHT_BFS, DeviceModel2.WEIGHT_BODYFAT, DeviceModel2.WEIGHT_SCALE2, DeviceModel2.MILI_BEATS, DeviceModel2.MILI_BEATS_P, DeviceModel2.MILI_BEATS_W, DeviceModel2.MILI_PRO, DeviceModel2.MILI_PRO_I, DeviceModel2.MILI_PRO_OLD, DeviceModel2.MILI_CHONGQING, DeviceModel2.MILI_WUHAN, DeviceModel2.SHOES, DeviceModel2.SHOES_CHILD, DeviceModel2.SHOES_LIGHT, DeviceModel2.SHOES_SPRANDI, DeviceModel2.SHOES_MARS, DeviceModel2.MILI_ROCKY, DeviceModel2.MILI_NFC, DeviceModel2.MILI_QINLING, DeviceModel2.MILI_PEYTO, DeviceModel2.MILI_TEMPO, DeviceModel2.MILI_RIO, DeviceModel2.OTHER_BM, DeviceModel2.MILI_PEYTO_L, DeviceModel2.MILI_PEYTO_WL, DeviceModel2.TIMEX_SIMPLY_GPS, DeviceModel2.TIMEX_CROSS_FIT_ENTRY, DeviceModel2.TIMEX_CROSS_FIT_GPS, DeviceModel2.SMART_WATCH_EVEREST_2, DeviceModel2.SMART_WATCH_EVEREST_2_STAR_WAR, DeviceModel2.SMART_WATCH_EVEREST_2S, DeviceModel2.SMART_WATCH_EVEREST_2SW, DeviceModel2.SMART_WATCH_EVEREST_2W};
    public static final DeviceModel2[] kestrelModels = {DeviceModel2.MILI_PYH, DeviceModel2.MILI_PYH_W, DeviceModel2.MILI_FALCON, DeviceModel2.MILI_FALCON_DISNEY, DeviceModel2.MILI_FALCON_W, DeviceModel2.MILI_HAWK, DeviceModel2.MILI_HAWK_W, DeviceModel2.MILI_KESTREL, DeviceModel2.MILI_KESTREL_W, DeviceModel2.MILI_KESTREL_L, DeviceModel2.MILI_KESTREL_WL, DeviceModel2.MILI_FALCON_L, DeviceModel2.MILI_FALCON_WL, DeviceModel2.MILI_HAWK_L, DeviceModel2.MILI_HAWK_WL, DeviceModel2.MILI_HAWK_SWK, DeviceModel2.MILI_HAWK_SWK_W, DeviceModel2.MILI_VULTURE, DeviceModel2.MILI_VENICE, DeviceModel2.TIMEX_FALCON, DeviceModel2.TIMEX_HAWK, DeviceModel2.TIMEX_KESTREL, DeviceModel2.MILI_OSPREY, DeviceModel2.MILI_OSPREY_W, DeviceModel2.MILI_LISBON, DeviceModel2.MILI_LISBON_W, DeviceModel2.MILI_LINCS, DeviceModel2.MILI_LINCS_W, DeviceModel2.MILI_NEWTON, DeviceModel2.MILI_NEWTON_W, DeviceModel2.MILI_ONYX, DeviceModel2.MILI_ONYX_W, DeviceModel2.MILI_CORSICA, DeviceModel2.MILI_CORSICA_W, DeviceModel2.MILI_PRAGUE, DeviceModel2.MILI_PRAGUE_W, DeviceModel2.MILI_VOLGA, DeviceModel2.MILI_VOLGA_W};

    /**
     * Models that DeviceVersionChecker knows must also pass its minimum-version check. Any other
     * model is accepted only if it is absent from miliModels, so a listed Mili model unknown to
     * the checker is rejected.
     */
    public static boolean isSupportedDevice(DeviceInfo device) {
        if (DeviceVersionChecker.INSTANCE.isSupportedDevice(device.getDeviceModel())) {
            return DeviceVersionChecker.INSTANCE.isAboveMinVersion(device);
        }
        return isNonMiliModel(device.getDeviceModel());
    }

    /**
     * Returns false for any model not in the array, including null, since no entry is null.
     */
    public static boolean isKestrelModel(DeviceModel2 model) {
        for (DeviceModel2 kestrelModel : kestrelModels) {
            if (model == kestrelModel) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBandModel(DeviceModel2 model) {
        for (DeviceModel2 bandModel : bandModels) {
            if (model == bandModel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks falconHawkModels, which is wider than Falcon alone. See the list for what counts.
     */
    public static boolean isFalconModel(DeviceModel2 model) {
        for (DeviceModel2 falconModel : falconHawkModels) {
            if (model == falconModel) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiliModel(DeviceModel2 model) {
        for (DeviceModel2 miliModel : miliModels) {
            if (model == miliModel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain negation of isMiliModel, so null and every unlisted model count as non-Mili.
     */
    public static boolean isNonMiliModel(DeviceModel2 model) {
        return !isMiliModel(model);
    }
}
