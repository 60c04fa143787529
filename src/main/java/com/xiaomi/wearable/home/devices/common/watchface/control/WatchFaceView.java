/*
 * Declares a view told when a watch face sync finishes or fails.
 */
package com.xiaomi.wearable.home.devices.common.watchface.control;

import app.config.mvp.MvpView;

public interface WatchFaceView extends MvpView {

    void onSyncFinished();

    void onSyncError(int code);
}
