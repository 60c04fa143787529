/*
 * Holds one reading of distance, pace, speed, GPS accuracy status, calories and steps; the first
 * four are fixed at construction.
 */
package fitness.sport.data;

public class PhoneSportData {
    /**
     * Not set by the constructor, so it stays 0.0 until setGpsAccuracy is called; toString leaves
     * it out.
     */
    public float gpsAccuracy;

    public final int distance;

    public final int pace;

    public final int gpsAccuracyStatus;

    public final int speed;

    public float calorie;

    public int step;

    /**
     * The argument order differs from the field order: speed comes third, before calorie.
     */
    public PhoneSportData(int distance, int pace, int speed, float calorie, int step, int gpsAccuracyStatus) {
        this.distance = distance;
        this.pace = pace;
        this.gpsAccuracyStatus = gpsAccuracyStatus;
        this.speed = speed;
        this.calorie = calorie;
        this.step = step;
    }

    public void setGpsAccuracy(float gpsAccuracy) {
        this.gpsAccuracy = gpsAccuracy;
    }

    @Override
    public String toString() {
        return "PhoneSportData{distance=" + this.distance + ", pace=" + this.pace + ", speed=" + this.speed + ", gpsAccuracyStatus=" + this.gpsAccuracyStatus + ", calorie=" + this.calorie + ", step=" + this.step + "}";
    }
}
