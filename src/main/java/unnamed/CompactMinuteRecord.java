/*
 * A four-byte activity record whose fourth byte is the heart rate, and which serialises back into
 * the same four bytes.
 */
package unnamed;

import androidx.annotation.NonNull;

public class CompactMinuteRecord extends ActivityData {
   public int heartRate = -1;

   public CompactMinuteRecord(byte b0, byte b1, byte b2, byte heartRate) {
      super(b0, b1, b2, heartRate);
      // The byte is widened with its sign, so a reading byte of 0x96 is stored as -106 rather than
      // 150.
      this.heartRate = heartRate;
   }

   @Override
   public int getSize() {
      return 4;
   }

   @Override
   public byte[] toBytes() {
      // Casting back to byte restores the original bits, so -106 is written out again as 0x96.
      return new byte[]{(byte)this.category, (byte)this.intensity, (byte)this.steps, (byte)this.heartRate};
   }

   @Override
   @NonNull
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(super.toString());
      builder.append(" heartrate=");
      builder.append(this.heartRate);
      return builder.toString();
   }
}
