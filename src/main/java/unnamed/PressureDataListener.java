/*
 * Receives a non-null list of HMPressureData items through a single callback.
 */
package unnamed;

import com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public interface PressureDataListener {
    void onData(@NotNull ArrayList<HMPressureData> data);
}
