package com.xiaomi.wearable.home.devices.wearos.appsort;

import com.xiaomi.wearable.home.devices.wearos.bean.AppSortBean;

import java.util.List;

import app.config.mvp.MvpView;

/**
 * MVP view of the watch app order screen: the loaded list and the outcome of a save.
 */
public interface AppSortView extends MvpView<Object> {
    void showAppList(List<AppSortBean> appList);

    void syncSucc();

    /**
     * An empty msg stands for the generic failure text; code is the device's error code or 0.
     */
    void syncFailed(String msg, int code);

    // The screen renders no data object.
    @Override
    default void renderData(Object data) {
    }
}
