package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * getChannelModuleFactory may return null; getViewModelStore is declared never null.
 */
public interface DeviceInfoProvider {
    @Nullable
    ChannelModuleFactory getChannelModuleFactory();

    @NotNull
    ViewModelStore getViewModelStore();
}
