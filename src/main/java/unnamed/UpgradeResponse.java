/*
 * Wraps a numeric upgrade result code. isSuccess treats only code 1 as success and every other
 * value as failure.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

final public class UpgradeResponse {
    final public int code;

    public UpgradeResponse(int code) {
        this.code = code;
    }

    public final boolean isSuccess() {
        return this.code == 1;
    }

    @Override
    @NotNull
    public String toString() {
        return "UpgradeResponse(code=" + this.code + ")";
    }
}
