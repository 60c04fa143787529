/*
 * Receives watch-face transfer events in order: one start, repeated progress updates, then a
 * single stop with its code.
 */
package com.xiaomi.hm.health.bt.sdk;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

/**
 * Progress of a watch-face transfer to the band; onStop gets 0 on success, else an error code.
 */
public interface ISyncSkinCallback {
    void onStart();

    void onProgress(Progress progress);

    void onStop(int errCode);
}
