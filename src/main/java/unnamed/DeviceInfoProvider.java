package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * getInfo may return null; getConfig is declared never null.
 */
public interface DeviceInfoProvider {
    @Nullable
    ChannelModuleFactory getInfo();

    @NotNull
    ViewModelStore getConfig();
}
