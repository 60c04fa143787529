/*
 * Estimates the effort to lift a level to its next milestone at a target heart rate derived from
 * maximum and resting heart rate. calculateSegmentByLevel picks the milestone,
 * calculateSegmentTime derives base and target heart rates, and calculateSegments applies an
 * exponential model whose constants switch on whether type is 0.
 */
package unnamed;

public class SegmentCalculator {
    // Returns {delta, targetHeartRate, minutes needed to raise currentLevel to level at targetHeartRate}.
    public static int[] calculateSegments(int delta, int level, int targetHeartRate, double baseHeartRate, int type, int currentLevel, int maxHeartRate) {
        double coefficient = type == 0 ? 9.8556e-05 : 0.000101817;
        double exponent = type == 0 ? 5.0167 : 5.7808;
        double scale = type == 0 ? 9.7581 : 9.8382;
        double offset = (type == 0 ? 36.0 : 45.0) - (type == 0 ? 34.2325 : 41.9374);
        double divisor = scale * 100.0;
        // Worked case: type 0, current 40, level 50, max 190, rest 60 gives offset/divisor near
        // 0.001811, logDelta near 0.01972, heart-rate fraction 66/104 and a denominator near
        // 0.00228, so the last element is ceil(8.65) = 9.
        double currentLog = -Math.log(1.0 - currentLevel * offset / divisor);
        double logDelta = -Math.log(1.0 - level * offset / divisor) - currentLog;
        return new int[]{delta, targetHeartRate, Math.abs((int) Math.ceil(logDelta / (coefficient * (Math.exp(exponent * ((targetHeartRate - baseHeartRate) / (maxHeartRate - baseHeartRate))) - 1.0))))};
    }

    public static int[] calculateSegment(int type, int target, int current, int maxHeartRate, int restHeartRate) {
        return calculateSegmentByLevel(type, target, current, maxHeartRate, restHeartRate);
    }

    public static int[] calculateSegmentTime(int delta, int level, int type, int currentLevel, int maxHeartRate, int restHeartRate) {
        double reserve = maxHeartRate - restHeartRate;
        // Base is rest plus 20% of the reserve; max 190 and rest 60 give base 86 and target 152,
        // but max 100 and rest 90 give base 92, above 80, so the target becomes round(96.0) = 96.
        double baseHeartRate = restHeartRate + reserve * 0.2;
        double max = maxHeartRate;
        int targetHeartRate = (int) Math.round(0.8 * max);
        if (baseHeartRate > targetHeartRate) {
            targetHeartRate = (int) Math.round((max + baseHeartRate) / 2.0);
        }
        return calculateSegments(delta, level, Math.abs(targetHeartRate), baseHeartRate, type, currentLevel, maxHeartRate);
    }

    public static int[] calculateSegmentByLevel(int type, int target, int current, int maxHeartRate, int restHeartRate) {
        // Only target 75 is checked, returning {75, 0, 0}; otherwise the milestone is the first of
        // 30, 50, 75 above current, else 100, and current at or over 100 gives {100, 0, 0}.
        // Current 40 gives delta 10 toward level 50.
        if (target == 75) {
            return new int[]{75, 0, 0};
        }
        int delta = 30 - current;
        int level;
        if (delta > 0) {
            level = 30;
        } else {
            delta = 50 - current;
            if (delta > 0) {
                level = 50;
            } else {
                int toFull = 100 - current;
                if (toFull <= 0) {
                    return new int[]{100, 0, 0};
                }
                delta = 75 - current;
                if (delta > 0) {
                    level = 75;
                } else {
                    delta = toFull;
                    level = 100;
                }
            }
        }
        return calculateSegmentTime(delta, level, type, current, maxHeartRate, restHeartRate);
    }
}
