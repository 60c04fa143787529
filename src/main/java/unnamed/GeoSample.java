/*
 * Holds one three-axis GEO sensor sample; the constructor sets only the axes, so timestamp stays
 * at its -1 default until setTimestamp is called.
 */
package unnamed;

public class GeoSample extends SensorData {
    public int x = -1;
    public int y = -1;
    public int z = -1;
    public long timestamp = -1;

    public GeoSample(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override // unnamed.SensorData
    public SensorType getType() {
        return SensorType.GEO;
    }

    public String toString() {
        return "GeoData{timestamp=" + this.timestamp + ", x=" + this.x + ", y=" + this.y + ", z=" + this.z + '}';
    }
}
