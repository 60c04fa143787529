/*
 * Declares a device-update channel: initApi and deInit bracket its use, query methods report the
 * MTU, protocol and upgrade status, and prepareTransfer, startTransfer, transferData, validate and
 * upgrade move a file to the device, most steps answering with a boolean.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Only getValidateResponse and getUpgradeResponse are declared nullable; every other object return is non-null.
 */
public interface DfuApi {
    int getChannelMtu();
    @NotNull
    HMNotifyResponse getNotifySyncResponse();
    @NotNull
    DfuProtocolInfo queryProtocolInfo();
    @NotNull
    DfuStartResult prepareTransfer(@NotNull DfuFileType type, int file, long length, int chunkLimit, @NotNull AppVisibility quality);
    @NotNull
    DfuStatus queryUpgradeStatus();
    boolean validate();
    boolean transferData(@NotNull byte[] bd);
    @NotNull
    StartTransferResponse startTransfer(boolean refresh);
    boolean upgrade();
    boolean initApi();
    @Nullable
    ValidateResponse getValidateResponse();
    @Nullable
    UpgradeResponse getUpgradeResponse();
    boolean deInit();
}
