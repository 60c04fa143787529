/*
 * Immutable wrapper for a single size value from a notification, printed as
 * TransferContinueResponse.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class HMNotifyResponse {
   public final int size;

   public HMNotifyResponse(int size) {
      this.size = size;
   }

   public final int getSize() {
      return this.size;
   }

   @Override
   @NotNull
   public String toString() {
      int size = this.size;
      StringBuilder builder = new StringBuilder();
      builder.append("TransferContinueResponse(size=");
      builder.append(size);
      builder.append(")");
      return builder.toString();
   }
}
