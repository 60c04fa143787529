/*
 * Holds one PPG value typed as SensorType.PPG. The timestamp stays -1 until setTimestamp is
 * called, and value 512 at time 1000 prints as [1000:512].
 */
package unnamed;

/**
 * Raw data sample for PPG.
 */
public class PpgSample extends SensorData {
    /**
     * PPG value
     */
    public int value = -1;
    /**
     * last data timestamp.
     */
    public long timestamp = -1;
    public PpgSample(int value) {
        this.value = value;
    }

    @Override
    public SensorType getType() {
        return SensorType.PPG;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "[" + timestamp + ":" + value + "]";
    }
}
