/*
 * Sensor data of type ADATA, whose constructor does not keep its byte array.
 */
package unnamed;

public class RawFrame extends SensorData {
   public RawFrame(byte[] data) {}

   @Override
   public SensorType getType() {
      return SensorType.ADATA;
   }
}
