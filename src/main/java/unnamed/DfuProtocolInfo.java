/*
 * Immutable holder for a DFU protocol answer, made of a code, the protocol version and the largest
 * chunk size, and printed for logs.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class DfuProtocolInfo {
   public final int code;
   public final int maxChunkSize;
   public final int version;

   /**
    * The arguments come in the order code, version, maxChunkSize, which is not the order the
    * fields are declared in, so callers must pass version second.
    */
   public DfuProtocolInfo(int code, int version, int maxChunkSize) {
      this.code = code;
      this.version = version;
      this.maxChunkSize = maxChunkSize;
   }

   public final int getMaxChunkSize() {
      return this.maxChunkSize;
   }

   public final int getVersion() {
      return this.version;
   }

   @Override
   @NotNull
   public String toString() {
      int code = this.code;
      int version = this.version;
      int maxChunkSize = this.maxChunkSize;
      StringBuilder builder = new StringBuilder();
      builder.append("DfuProtocolInfo(code=");
      builder.append(code);
      builder.append(", version=");
      builder.append(version);
      builder.append(", maxChunkSize=");
      builder.append(maxChunkSize);
      builder.append(")");
      return builder.toString();
   }
}
