/*
 * Declares one operation taking a DfuApi, protocol info, FirmwareInfo and a progress listener,
 * returning a boolean.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public interface DfuProcessor {

    boolean process(@NotNull DfuApi api, @NotNull DfuProtocolInfo knownInfo,
                    @NotNull FirmwareInfo firmwareInfo,
                    @NotNull ProgressListener progressListener) throws IOException;
}
