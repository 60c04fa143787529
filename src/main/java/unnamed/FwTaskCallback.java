/*
 * Events FirmwareTask receives during an upgrade: start, progress, then stop with its result.
 */
package unnamed;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

public interface FwTaskCallback {

    void onStart(int start);

    void onProgress(Progress progress);

    void onStop(boolean stop);
}
