/*
 * Holds a heart-rate reminder setting: an on/off flag fixed at construction, plus a rate value
 * that starts at 150 and changes only through setHeartRate or direct field access. toString prints
 * both values.
 */
package unnamed;

public class HeartRateReminder {
    public boolean enabled = false;
    public int heartRate = 150;

    public HeartRateReminder(boolean enabled) {
        this.enabled = enabled;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "HMHrReminder{" +
                "mEnable=" + enabled +
                ", mHr=" + heartRate +
                '}';
    }
}
