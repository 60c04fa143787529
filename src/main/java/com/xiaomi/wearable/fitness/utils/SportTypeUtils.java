/*
 * Static checks on sport type codes: the supported range 1 to 16, the land outdoor types that need
 * GPS and the types that come with a track file.
 */
package com.xiaomi.wearable.fitness.utils;

/**
 * Sport types as the watch reports them (the SportBasicReport subclasses): 1 outdoor running,
 * 2 outdoor walking, 3 indoor running, 4 climbing, 5 cross hiking, 6 outdoor riding, 7 indoor
 * riding, 8 free training, 9 pool swimming, 10 open water swimming, 11 elliptical trainer,
 * 12 yoga, 13 rowing machine, 14 rope skipping, 15 outdoor hiking, 16 high intensity interval
 * training.
 */
public class SportTypeUtils {

    public static boolean isSupportedSport(int sportType) {
        // The range is inclusive, so 1 and 16 pass while 0 and 17 fail.
        return sportType >= 1 && sportType <= 16;
    }

    /**
     * Outdoor sports on land, tracked with the phone's location.
     */
    public static boolean requiresGps(int sportType) {
        switch (sportType) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 15:
                return true;
            default:
                return false;
        }
    }

    /**
     * Sports whose record comes with a track file.
     */
    public static boolean hasGpsFile(int sportType) {
        // Adds 10, open water swimming, to the GPS types; 9, pool swimming, stays out.
        return requiresGps(sportType) || sportType == 10;
    }
}
