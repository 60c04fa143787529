/*
 * Wraps an integer result code; isSuccess is true only for 1, and every other value, including 0
 * and negative codes, means failure.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class StartTransferResponse {

    public final int code;

    public StartTransferResponse(int code) {
        this.code = code;
    }

    public final boolean isSuccess() {
        return code == 1;
    }

    @NotNull
    @Override
    public String toString() {
        return "StartTransferResponse(code=" + code + ")";
    }
}
