/*
 * Mutable holder of the wearable's live step count, calories and heart rates (current, highest,
 * lowest), all public int fields set together by the constructor; toString prints every field for
 * logging.
 */
package fitness.sport.data;

/**
 * Live sport figures the wearable reports during a phone-assisted sport.
 */
public class WearSportData {
    public int steps;
    public int calories;
    public int heartRate;
    public int maxHeartRate;
    public int minHeartRate;

    /**
     * Arguments follow field order; since all are int, swapping the maximum and minimum heart rate
     * still compiles.
     */
    public WearSportData(int steps, int calories, int heartRate, int maxHeartRate, int minHeartRate) {
        this.steps = steps;
        this.calories = calories;
        this.heartRate = heartRate;
        this.maxHeartRate = maxHeartRate;
        this.minHeartRate = minHeartRate;
    }

    @Override
    public String toString() {
        return "WearSportData{steps=" + steps + ", calories=" + calories + ", heartRate=" + heartRate
                + ", maxHeartRate=" + maxHeartRate + ", minHeartRate=" + minHeartRate + '}';
    }
}
