/*
 * Supplies two non-null maps from string keys to DeviceSource, one for heart rate and one for
 * pressure.
 */
package unnamed;

import java.util.HashMap;

public interface ProfileMapSource {
    @org.jetbrains.annotations.NotNull
    HashMap<String, DeviceSource> getHeartRateMap();

    @org.jetbrains.annotations.NotNull
    HashMap<String, DeviceSource> getPressureMap();
}
