/*
 * Keeps the values it is given and always reports PRESSURE as its type.
 */
package unnamed;

/**
 * Pressure sample: one value, or x, y and z when the band's channel map gives pressure three INT_16
 * channels. The timestamp stays -1 until setTimestamp is called.
 */
public class PressureSample extends SensorData {
    /**
     * The constructor stores the varargs array itself, so a caller who passes an array shares it.
     */
    public int[] values;
    public long timestamp = -1;

    public PressureSample(int... values) {
        this.values = values;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override // unnamed.SensorData
    public SensorType getType() {
        return SensorType.PRESSURE;
    }
}
