/*
 * Classifies DeviceSource values by membership in fixed model tables and decides whether a device
 * is supported. Each is*Model method scans one array with ==, so tables may overlap: MILI_PEYTO
 * sits in bandModels, falconHawkModels and miliModels, making all three checks true for it.
 * isSupportedDevice first asks DeviceVersionChecker.INSTANCE, and only sources it does not
 * recognize fall through to the table test.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class VersionChecker {
    /**
     * Arrays.asList gives a fixed-size view: set writes through, but add or remove throw
     * UnsupportedOperationException.
     */
    public static List<DeviceSource> gpsModels = Arrays.asList(new DeviceSource[]{DeviceSource.TIMEX_SIMPLY_GPS, DeviceSource.TIMEX_CROSS_FIT_ENTRY, DeviceSource.TIMEX_CROSS_FIT_GPS});

    static {
        Arrays.asList(new DeviceSource[]{DeviceSource.TIMEX_SIMPLY_GPS, DeviceSource.TIMEX_CROSS_FIT_ENTRY, DeviceSource.TIMEX_CROSS_FIT_GPS, DeviceSource.MILI_ATHENS, DeviceSource.TIMEX_FALCON, DeviceSource.TIMEX_HAWK, DeviceSource.TIMEX_KESTREL});
    }

    /**
     * The three gpsModels entries plus four more, under the same fixed-size list rules.
     */
    public static List<DeviceSource> extendedGpsModels = Arrays.asList(new DeviceSource[]{DeviceSource.TIMEX_SIMPLY_GPS, DeviceSource.TIMEX_CROSS_FIT_ENTRY, DeviceSource.TIMEX_CROSS_FIT_GPS, DeviceSource.MILI_ATHENS, DeviceSource.TIMEX_FALCON, DeviceSource.TIMEX_HAWK, DeviceSource.TIMEX_KESTREL});
    /**
     * Not final, so any caller can replace the whole array, and isBandModel reads whatever it
     * holds at call time.
     */
    public static DeviceSource[] bandModels = {DeviceSource.MILI_PEYTO, DeviceSource.MILI_TEMPO, DeviceSource.MILI_BEATS, DeviceSource.MILI_BEATS_P, DeviceSource.MILI_BEATS_W, DeviceSource.MILI_DTH, DeviceSource.MILI_DTH_W, DeviceSource.MILI_CINCO, DeviceSource.MILI_CINCO_L, DeviceSource.MILI_TONLESAP, DeviceSource.MILI_TONLESAP_L, DeviceSource.MILI_TONLESAP_O, DeviceSource.MILI_GARDA, DeviceSource.MILI_TONLESAP_OL, DeviceSource.MILI_PEYTO_L, DeviceSource.MILI_PEYTO_WL, DeviceSource.MILI_ANETO};
    /**
     * final fixes only the array reference; its elements can still be overwritten.
     */
    public static final DeviceSource[] falconHawkModels = {DeviceSource.MILI_PEYTO, DeviceSource.MILI_BEATS_P, DeviceSource.MILI_DTH, DeviceSource.MILI_DTH_W, DeviceSource.MILI_TONLESAP, DeviceSource.MILI_TONLESAP_O, DeviceSource.MILI_PYH, DeviceSource.MILI_PYH_W, DeviceSource.MILI_FALCON, DeviceSource.MILI_FALCON_DISNEY, DeviceSource.MILI_FALCON_W, DeviceSource.MILI_HAWK, DeviceSource.MILI_HAWK_W, DeviceSource.MILI_KESTREL, DeviceSource.MILI_KESTREL_W, DeviceSource.MILI_HAWK_SWK, DeviceSource.MILI_HAWK_SWK_W, DeviceSource.MILI_VULTURE, DeviceSource.MILI_VENICE, DeviceSource.TIMEX_SIMPLY_GPS, DeviceSource.TIMEX_CROSS_FIT_GPS, DeviceSource.TIMEX_FALCON, DeviceSource.TIMEX_HAWK, DeviceSource.TIMEX_KESTREL, DeviceSource.MILI_OSPREY, DeviceSource.MILI_OSPREY_W, DeviceSource.MILI_ONYX, DeviceSource.MILI_KONGMING_PRO, DeviceSource.MILI_ANETO, DeviceSource.MILI_LISBON, DeviceSource.MILI_LISBON_W, DeviceSource.MILI_NEWTON, DeviceSource.MILI_NEWTON_W, DeviceSource.MILI_LINCS, DeviceSource.MILI_LINCS_W, DeviceSource.MILI_COMO, DeviceSource.MILI_COMO_W, DeviceSource.MILI_PRAGUE, DeviceSource.MILI_PRAGUE_W, DeviceSource.MILI_VOLGA, DeviceSource.MILI_VOLGA_W};
    /**
     * Besides bands this table holds weight, shoe and watch sources, so isMiliModel is true for
     * all of them and isNonMiliModel false.
     */
    public static final DeviceSource[] miliModels = {DeviceSource.MILI, DeviceSource.MILI_1A, DeviceSource.MILI_1S, DeviceSource.MILI_AMAZFIT, DeviceSource.WEIGHT, DeviceSource.WEIGHT_BFS, DeviceSource.WEIGHT_BODYFAT, DeviceSource.WEIGHT_SCALE2, DeviceSource.MILI_BEATS, DeviceSource.MILI_BEATS_P, DeviceSource.MILI_BEATS_W, DeviceSource.MILI_PRO, DeviceSource.MILI_PRO_I, DeviceSource.MILI_PRO_OLD, DeviceSource.MILI_CHONGQING, DeviceSource.MILI_WUHAN, DeviceSource.SHOES, DeviceSource.SHOES_CHILD, DeviceSource.SHOES_LIGHT, DeviceSource.SHOES_SPRANDI, DeviceSource.SHOES_MARS, DeviceSource.MILI_ROCKY, DeviceSource.MILI_NFC, DeviceSource.MILI_QINLING, DeviceSource.MILI_PEYTO, DeviceSource.MILI_TEMPO, DeviceSource.MILI_RIO, DeviceSource.OTHER_BM, DeviceSource.MILI_PEYTO_L, DeviceSource.MILI_PEYTO_WL, DeviceSource.TIMEX_SIMPLY_GPS, DeviceSource.TIMEX_CROSS_FIT_ENTRY, DeviceSource.TIMEX_CROSS_FIT_GPS, DeviceSource.SMART_WATCH_EVEREST_2, DeviceSource.SMART_WATCH_EVEREST_2_STAR_WAR, DeviceSource.SMART_WATCH_EVEREST_2S, DeviceSource.SMART_WATCH_EVEREST_2SW, DeviceSource.SMART_WATCH_EVEREST_2W};
    public static final DeviceSource[] kestrelModels = {DeviceSource.MILI_PYH, DeviceSource.MILI_PYH_W, DeviceSource.MILI_FALCON, DeviceSource.MILI_FALCON_DISNEY, DeviceSource.MILI_FALCON_W, DeviceSource.MILI_HAWK, DeviceSource.MILI_HAWK_W, DeviceSource.MILI_KESTREL, DeviceSource.MILI_KESTREL_W, DeviceSource.MILI_KESTREL_L, DeviceSource.MILI_KESTREL_WL, DeviceSource.MILI_FALCON_L, DeviceSource.MILI_FALCON_WL, DeviceSource.MILI_HAWK_L, DeviceSource.MILI_HAWK_WL, DeviceSource.MILI_HAWK_SWK, DeviceSource.MILI_HAWK_SWK_W, DeviceSource.MILI_VULTURE, DeviceSource.MILI_VENICE, DeviceSource.TIMEX_FALCON, DeviceSource.TIMEX_HAWK, DeviceSource.TIMEX_KESTREL, DeviceSource.MILI_OSPREY, DeviceSource.MILI_OSPREY_W, DeviceSource.MILI_LISBON, DeviceSource.MILI_LISBON_W, DeviceSource.MILI_LINCS, DeviceSource.MILI_LINCS_W, DeviceSource.MILI_NEWTON, DeviceSource.MILI_NEWTON_W, DeviceSource.MILI_ONYX, DeviceSource.MILI_ONYX_W, DeviceSource.MILI_CORSICA, DeviceSource.MILI_CORSICA_W, DeviceSource.MILI_PRAGUE, DeviceSource.MILI_PRAGUE_W, DeviceSource.MILI_VOLGA, DeviceSource.MILI_VOLGA_W};

    /**
     * For a source DeviceVersionChecker recognizes, the answer is its minimum-version check alone;
     * otherwise the device counts as supported only when its source is outside miliModels.
     * Example: a recognized source failing isAboveMinVersion gives false even if absent from
     * miliModels, and MILI_1S, if unrecognized, gives false because it is in miliModels.
     */
    public static boolean isSupportedDevice(DeviceInfo device) {
        if (DeviceVersionChecker.INSTANCE.isSupportedDevice(device.getSource())) {
            return DeviceVersionChecker.INSTANCE.isAboveMinVersion(device);
        }
        // Reached only when DeviceVersionChecker does not recognize the source.
        return isNonMiliModel(device.getSource());
    }

    /**
     * Linear scan comparing enum identity; a null model matches nothing and yields false.
     */
    public static boolean isKestrelModel(DeviceSource model) {
        for (DeviceSource kestrelModel : kestrelModels) {
            if (model == kestrelModel) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBandModel(DeviceSource model) {
        for (DeviceSource bandModel : bandModels) {
            if (model == bandModel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans falconHawkModels, which differs from kestrelModels: MILI_PEYTO returns true here but
     * false from isKestrelModel, and MILI_KESTREL_L the reverse.
     */
    public static boolean isFalconModel(DeviceSource model) {
        for (DeviceSource falconModel : falconHawkModels) {
            if (model == falconModel) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiliModel(DeviceSource model) {
        for (DeviceSource miliModel : miliModels) {
            if (model == miliModel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain negation, so a null model, found in no table, counts as non-mili and returns true.
     */
    public static boolean isNonMiliModel(DeviceSource model) {
        return !isMiliModel(model);
    }
}
