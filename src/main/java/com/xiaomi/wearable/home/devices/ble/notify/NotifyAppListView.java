/*
 * Receives the sorted notification app list that NotifyAppListPresenter builds.
 */
package com.xiaomi.wearable.home.devices.ble.notify;

import java.util.List;

import app.config.mvp.MvpView;

/**
 * 描述：app列表的view
 */

public interface NotifyAppListView extends MvpView{
    void showAppList(List<NotifyFragment.AppInfoItem> apps);
}
