package unnamed;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

import org.jetbrains.annotations.NotNull;

/**
 * Firmware task callback that also reports progress for each firmware file type.
 */
public interface ProgressListener extends FwTaskCallback {
    /**
     *
     * @param dfuFileType is the fw file type
     * @param progress the progress
     */
    void onProgress(@NotNull DfuFileType dfuFileType, @NotNull Progress progress);
}
