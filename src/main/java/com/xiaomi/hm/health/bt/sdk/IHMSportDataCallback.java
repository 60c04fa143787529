/*
 * A listener that receives Progress updates, SportResult data and a boolean outcome from a sport
 * data transfer.
 */
package com.xiaomi.hm.health.bt.sdk;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;
import com.xiaomi.hm.health.bt.sdk.sport.SportResult;

public interface IHMSportDataCallback {
    void onStart();

    void onProgress(Progress progress);

    void onData(SportResult result);

    void onFinish(boolean success);
}
