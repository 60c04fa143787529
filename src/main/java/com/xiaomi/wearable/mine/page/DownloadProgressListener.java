package com.xiaomi.wearable.mine.page;

import io.reactivex.b0;

import core.sdk.module.common.task.ProgressListener;

/**
 * Bridges download progress callbacks into a reactive emitter. It emits 0 on start and completes
 * on stop.
 */
class DownloadProgressListener implements ProgressListener {

    final MineFragment fragment;
    final b0 emitter;

    DownloadProgressListener(MineFragment fragment, b0 emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void onStart() {
        emitter.onNext(0);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onStop() {
        emitter.onComplete();
    }
}
