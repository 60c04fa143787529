package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Only getListener and getCallback are declared nullable; every other object return is non-null.
 */
public interface DfuApi {
    int getVersion();
    @NotNull
    HMNotifyResponse getSettings();
    @NotNull
    DfuProtocolInfo getStatus();
    @NotNull
    DfuStartResult createPacket(@NotNull DfuFileType type, int file, long length, int chunkLimit, @NotNull AppVisibility quality);
    @NotNull
    DfuStatus getState();
    boolean isConnected();
    boolean writeBytes(@NotNull byte[] bd);
    @NotNull
    StartTransferResponse getRecord(boolean refresh);
    boolean isBusy();
    boolean isReady();
    @Nullable
    ValidateResponse getListener();
    @Nullable
    UpgradeResponse getCallback();
    boolean deInit();
}
