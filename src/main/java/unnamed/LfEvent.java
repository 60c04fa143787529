/*
 * Event that pairs a device type with a frame type and optional extra bytes, and prints the extra
 * bytes in hex.
 */
package unnamed;

public class LfEvent {
   public byte[] extra = null;
   public DeviceType mDeviceType;
   public FrameType mType;

   public LfEvent(DeviceType deviceType, FrameType type) {
      // The defaults UNKNOWN and VDevice are overwritten right away by the arguments, so a null
      // argument leaves its field null.
      this.mType = FrameType.UNKNOWN;
      this.mDeviceType = DeviceType.VDevice;
      this.mDeviceType = deviceType;
      this.mType = type;
   }

   /**
    * Stores the array without copying it, and extra stays null until this is called.
    */
   public void setExtra(byte[] extra) {
      this.extra = extra;
   }

   public byte[] getExtra() {
      return this.extra;
   }

   public FrameType getType() {
      return this.mType;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("HMLFEvent{mType=");
      builder.append(this.mType);
      builder.append(", mDeviceType=");
      builder.append(this.mDeviceType);
      builder.append(", extra=");
      builder.append(ByteUtils2.toHexString(this.extra));
      builder.append('}');
      return builder.toString();
   }
}
