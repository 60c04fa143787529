/*
 * Holds the three RouteSmoother settings and chooses them, and whether to smooth at all, by an
 * integer type: types 1, 2, 4 and 5 share one set, type 6 has tighter values, and type 3 or any
 * other keeps the defaults and never qualifies.
 */
package track.smoothing;

import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;

public class SmoothingConfig {
    public int mode = 1;
    public float threshold = 0.3F;
    public float distanceLimit = 20.0F;

    /**
     * Types 1, 2, 4 and 5 give mode 2, threshold 0.5, limit 15; type 6 gives 3, 0.7, 10.
     */
    public static SmoothingConfig forType(int type) {
        SmoothingConfig config = new SmoothingConfig();
        float distanceLimit;
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 5:
                config.mode = 2;
                config.threshold = 0.5F;
                distanceLimit = 15.0F;
                break;
            case 3:
            default:
                return config;
            case 6:
                config.mode = 3;
                config.threshold = 0.7F;
                distanceLimit = 10.0F;
        }

        config.distanceLimit = distanceLimit;
        return config;
    }

    /**
     * Requires distance above 100 and a timestamp gap from start above 60 for types 1, 2, 4 and 5,
     * or above 250 and 90 for type 6.
     */
    public static boolean shouldSmooth(Location location, int type) {
        long duration = location.timeStamp - location.startTimeStamp;
        boolean result = false;
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 5:
                if (location.distance > 100.0F && duration > 60L) {
                    result = true;
                }

                return result;
            case 3:
            default:
                break;
            case 6:
                if (location.distance > 250.0F && duration > 90.0D) {
                    result = true;
                }

                return result;
        }

        return false;
    }
}
