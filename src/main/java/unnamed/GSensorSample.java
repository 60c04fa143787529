/*
 * Holds one three-axis sample reported as SensorType.GSENSOR. timestamp stays -1 until
 * setTimestamp is called, and toString prints [timestamp:x,y,z].
 */
package unnamed;

public class GSensorSample extends SensorData {
    /**
     * -1 marks a sample that has not been stamped yet.
     */
    public long timestamp = -1;
    public int valueX = -1;
    public int valueY = -1;
    public int valueZ = -1;

    public GSensorSample(int x, int y, int z) {
        valueX = x;
        valueY = y;
        valueZ = z;
    }

    @Override
    public SensorType getType() {
        return SensorType.GSENSOR;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "[" + timestamp + ":" + valueX + "," + valueY + "," + valueZ + "]";
    }
}
