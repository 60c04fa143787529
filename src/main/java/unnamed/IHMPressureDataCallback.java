/*
 * Three calls in sync order; onPressureData carries a list, so one call may hold many readings,
 * and onPressureStop gives the outcome.
 */
package unnamed;

import com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData;

import java.util.List;

/** Hears a stress sync: its start, the readings pulled, and whether it ended complete. */
public interface IHMPressureDataCallback {
    void onPressureStart();

    void onPressureData(List<HMPressureData> data);

    void onPressureStop(boolean success);
}
