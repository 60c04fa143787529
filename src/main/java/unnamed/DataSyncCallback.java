/*
 * Listener for a data sync: start, progress, delivered record lists, finish, and a closing result
 * with a device error.
 */
package unnamed;

import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

import java.util.List;

public interface DataSyncCallback {
    void onStart();

    void onDataList(List<DataRecord> dataRecords);

    void onFinish();

    void onProgress(Progress progress);

    void onResult(HMDeviceError error);
}
