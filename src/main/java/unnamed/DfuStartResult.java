/*
 * Immutable result of starting a transfer: a status code, how many bytes the device has already
 * received, and the CRC of those bytes.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class DfuStartResult {
   public final long receiveDataCrc;
   public final int receiveSize;
   public final int code;

   public DfuStartResult(int code, int receiveSize, long receiveDataCrc) {
      this.code = code;
      this.receiveSize = receiveSize;
      this.receiveDataCrc = receiveDataCrc;
   }

   public final long getReceiveDataCrc() {
      return this.receiveDataCrc;
   }

   public final int getReceiveSize() {
      return this.receiveSize;
   }

   /**
    * Code 1 is the only success value, and every other code, including 0, counts as a failure.
    */
   public final boolean isSuccess() {
      return this.code == 1;
   }

   @Override
   @NotNull
   public String toString() {
      int code = this.code;
      int receiveSize = this.receiveSize;
      long receiveDataCrc = this.receiveDataCrc;
      StringBuilder builder = new StringBuilder();
      // The printed label is PrepareResponse, so logs show that name rather than the class name.
      builder.append("PrepareResponse(code=");
      builder.append(code);
      builder.append(", receiveSize=");
      builder.append(receiveSize);
      builder.append(", receiveDataCrc=");
      builder.append(receiveDataCrc);
      builder.append(")");
      return builder.toString();
   }
}
