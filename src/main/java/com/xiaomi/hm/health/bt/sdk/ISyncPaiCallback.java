/*
 * Reports a PAI sync: onStart, progress updates, then onFinish with the result or null.
 */
package com.xiaomi.hm.health.bt.sdk;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;
import com.xiaomi.hm.health.bt.sdk.data.PaiDataResult;

public interface ISyncPaiCallback {
    void onStart();

    void onProgress(Progress progress);

    void onFinish(PaiDataResult result);
}
