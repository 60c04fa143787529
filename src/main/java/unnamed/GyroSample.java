package unnamed;

/**
 * Raw data sample for gyro.
 */
public class GyroSample extends SensorData {
    /**
     * x axis data
     */
    public int x = -1;
    /**
     * y axis data
     */
    public int y = -1;
    /**
     * z axis data
     */
    public int z = -1;
    /**
     * last data timestamp.
     */
    public long timestamp = -1;

    /**
     * Only the axes are set here; timestamp stays -1 until setTimestamp is called.
     */
    public GyroSample(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public SensorType getType() {
        return SensorType.GYRO;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Labelled "GyroData", with timestamp printed before the axes.
     */
    @Override
    public String toString() {
        return "GyroData{" +
                "timestamp=" + timestamp +
                ", x=" + x +
                ", y=" + y +
                ", z=" + z +
                '}';
    }
}
