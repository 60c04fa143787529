package com.xiaomi.wearable.home.devices.common.watchface.control;

import lib.wear.app.core.mvp.base.BaseView;

/**
 * View told when a watch face sync ends, either normally or with an error code.
 */
public interface WatchFaceView extends BaseView {

    void onSyncFinished();

    void onSyncError(int code);
}
