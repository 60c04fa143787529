/*
 * Declares one operation mapping a Context and device address to a non-null string.
 */
package unnamed;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public interface DialProcessor {
    @NotNull
    String process(@NotNull Context context, @NotNull String deviceAddress) throws IOException;
}
