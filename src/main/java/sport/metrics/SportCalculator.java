/*
 * Pure helpers for sport metrics: distance between two fixes, per-fix speed, and time-window
 * averages used to smooth sequences of timed values. smoothSportItems applies computeWindowAverage
 * to a trailing window ending at each item, and windowAverage exposes the same computation for a
 * single point.
 */
package sport.metrics;

import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;

import java.util.ArrayList;
import java.util.List;

public class SportCalculator {

    public static float updateDistanceAndSpeed(Location lastLocation, Location newLocation) {
        // With a missing fix it returns 0 and changes nothing.
        if (lastLocation == null || newLocation == null) {
            return 0f;
        }

        float distance = calcDistance(lastLocation, newLocation);
        // Mutates newLocation: its start becomes the previous fix's time, and speed is distance
        // over the time gap. Example: 10 m from timestamp 100 to 105 gives speed 2. An equal
        // timestamp gives 0.
        newLocation.startTimeStamp = lastLocation.timeStamp;
        newLocation.distance = distance;
        newLocation.speed = newLocation.timeStamp == newLocation.startTimeStamp ? 0f
                : distance * 1f / (newLocation.timeStamp - newLocation.startTimeStamp);
        return distance;
    }

    public static List<SportItemValue> smoothSportItems(List<SportItemValue> dataList, final int windowSize) {
        List<SportItemValue> result = new ArrayList<>();
        if (dataList == null || dataList.size() == 0) {
            return result;
        }
        for (int i = 0, size = dataList.size(); i < size; i++) {
            SportItemValue data = dataList.get(i);
            // Trailing window of up to windowSize items ending at i. Example: windowSize 3 uses
            // items 0..1 at i=1 and items 2..4 at i=4. The same windowSize is also passed as the
            // time width.
            int startIndex = (i + 1 < windowSize) ? 0 : (i + 1 - windowSize);
            List<SportItemValue> subList = dataList.subList(startIndex, i + 1);
            float windowAverage = computeWindowAverage(subList, data.timeStamp, windowSize);
            result.add(new SportItemValue(data.startTimeStamp, data.timeStamp, data.durationSeconds, windowAverage));
        }
        return result;
    }

    public static float windowAverage(List<SportItemValue> dataList, long timestamp, int lastDurationSeconds) {
        return computeWindowAverage(dataList, timestamp, lastDurationSeconds);
    }

    public static float calcDistance(Location locationA, Location locationB) {
        if (locationA == null || locationB == null) {
            return 0f;
        }
        float[] distances = new float[1];
        // Android returns the distance in meters in the first array slot.
        android.location.Location.distanceBetween(locationA.latitude, locationA.longitude, locationB.latitude, locationB.longitude, distances);
        return Math.abs(distances[0]);
    }

    // Sums the values of the items that start no earlier than width before resultStamp
    // and divides the sum by the longest interval from such a start to resultStamp.
    private static float computeWindowAverage(List<SportItemValue> dataList, long resultStamp, int width) {
        if (dataList == null || dataList.size() == 0) {
            return 0f;
        }
        // step 1. exclude data that too old.
        long firstStamp = resultStamp - width;
        float sum = 0;
        long duration = 0;
        for (SportItemValue data : dataList) {
            long startTime = data.startTimeStamp;
            if (startTime >= firstStamp) {
                long intervalTime = resultStamp - startTime;
                if (intervalTime > duration) {
                    duration = intervalTime;
                }
                sum += data.value;
            }
        }
        return duration == 0 ? 0 : (sum / duration);
    }

}
