/*
 * An immutable pair of a reading's time and its rate.
 */
package unnamed;

import java.util.Calendar;

/**
 * One heart-rate reading from the band's log: when, and the rate in beats per minute.
 */
public class HeartRateLog {
    public final Calendar time;
    public final int heartRate;

    public HeartRateLog(Calendar time, int heartRate) {
        this.time = time;
        this.heartRate = heartRate;
    }

    @Override
    public String toString() {
        // A null time prints as null instead of throwing.
        return heartRate + "@" + (time == null ? null : time.getTime());
    }
}
