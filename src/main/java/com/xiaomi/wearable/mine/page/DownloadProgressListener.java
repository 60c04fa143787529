/*
 * Adapts a ProgressListener to an RxJava ObservableEmitter. A start signal reaches subscribers as
 * the value 0, and a stop signal completes their stream.
 */
package com.xiaomi.wearable.mine.page;

import io.reactivex.ObservableEmitter;

import app.ui.callback.ProgressListener;

class DownloadProgressListener implements ProgressListener {

    final MineFragment fragment;
    final ObservableEmitter emitter;

    DownloadProgressListener(MineFragment fragment, ObservableEmitter emitter) {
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
        // After onComplete the emitter delivers nothing further, so any values must be emitted
        // before onStop is called.
        emitter.onComplete();
    }
}
