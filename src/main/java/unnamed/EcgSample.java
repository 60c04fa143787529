/*
 * Carries a timestamp given at construction, reports SensorType.ECG, and prints as that timestamp
 * in brackets, such as [1000].
 */
package unnamed;

/**
 * Raw data sample for Ecg.
 */
public class EcgSample extends SensorData {
    /**
     * last data timestamp.
     */
    public long timestamp = -1;
    public EcgSample(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public SensorType getType() {
        return SensorType.ECG;
    }

    public void setTimestamp(long timestamp) {

    }

    @Override
    public String toString() {
        return "[" + timestamp + "]";
    }
}
