/*
 * Immutable result code of a validation step, where isSuccess holds only for code 1.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ValidateResponse {
   public final int code;

   public ValidateResponse(int code) {
      this.code = code;
   }

   public final boolean isSuccess() {
      return this.code == 1;
   }

   @Override
   @NotNull
   public String toString() {
      int code = this.code;
      StringBuilder builder = new StringBuilder();
      builder.append("ValidateResponse(code=");
      builder.append(code);
      builder.append(")");
      return builder.toString();
   }
}
