/*
 * Carries one SPO2 sensor sample as three integer light readings (red, infrared and background)
 * and reports its type as SensorType.SPO2. The readings are public fields set in the constructor
 * and printed by toString.
 */
package unnamed;

public class Spo2Data extends SensorData {
    public int redLight;
    public int infraredLight;
    public int bgLight;

    public Spo2Data(int newRedLight, int newInfraredLight, int newBgLight) {
        redLight = newRedLight;
        infraredLight = newInfraredLight;
        bgLight = newBgLight;
    }

    @Override
    public String toString() {
        return "SPO2Data{" +
                "redLight=" + redLight +
                ", infraredLight=" + infraredLight +
                ", bgLight=" + bgLight +
                '}';
    }

    @Override
    public SensorType getType() {
        return SensorType.SPO2;
    }

    public void setTimestamp(long timestamp) {
    }
}
