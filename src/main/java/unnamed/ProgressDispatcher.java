/*
 * Provides empty error and progress hooks that do nothing unless a subclass overrides them.
 */
package unnamed;

import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

public class ProgressDispatcher {

    public ProgressDispatcher() {
        new HMDeviceError(0);
    }

    public void onError(HMDeviceError error) {
    }

    public void onProgress(Progress progress) {
    }

}
