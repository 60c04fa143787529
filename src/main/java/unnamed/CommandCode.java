/*
 * Builds a generic command frame from an op code and optional parameter bytes, with a type byte
 * chosen from the op, and prints it for logs.
 */
package unnamed;

import androidx.annotation.NonNull;

public class CommandCode {
   public byte[] param;
   public int op;
   public byte type;

   /**
    * The type depends only on op: 15, 7 and 16 each have their own negative type, and every other
    * op gets -1.
    */
   public CommandCode(int op) {
      byte type;
      if(op == 15) {
         type = -3;
      } else if(op == 7) {
         type = -2;
      } else if(op == 16) {
         type = -4;
      } else {
         type = -1;
      }

      this.type = type;
      this.op = op;
   }

   public CommandCode(int op, byte[] param) {
      this(op);
      this.param = param;
   }

   public byte[] toBytes() {
      int paramLength;
      // A null param adds nothing, so the frame is always at least 5 bytes long.
      if(this.param != null) {
         paramLength = this.param.length;
      } else {
         paramLength = 0;
      }

      // Layout: type byte, little-endian op, then the optional parameter bytes
      byte[] bytes = new byte[5 + paramLength];
      bytes[0] = this.type;
      int op = this.op;
      // Example: op 7 with param {0x0A} gives type 0xFE (-2), then 07 00 00 00, then 0A, which is
      // 6 bytes in all.
      bytes[1] = (byte)(op & 255);
      bytes[2] = (byte)(op >> 8 & 255);
      bytes[3] = (byte)(op >> 16 & 255);
      bytes[4] = (byte)(op >> 24 & 255);
      if(this.param != null) {
         System.arraycopy(this.param, 0, bytes, 5, this.param.length);
      }

      return bytes;
   }

   public byte getType() {
      return this.type;
   }

   @Override
   @NonNull
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("HMGenericCommand{type=");
      builder.append((int)this.type);
      builder.append(", op=");
      builder.append(this.op);
      builder.append(",param=");
      builder.append(ByteUtils2.toHexString(this.param));
      builder.append('}');
      return builder.toString();
   }
}
