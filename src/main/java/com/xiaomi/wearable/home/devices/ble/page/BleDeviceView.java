/*
 * Callbacks the device presenter uses to pass watch faces and payment cards (null on error) to the
 * screen and to request a watch-face refresh.
 */
package com.xiaomi.wearable.home.devices.ble.page;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.home.devices.common.bean.CardItemBean;

import java.util.List;

import app.config.mvp.MvpView;

public interface BleDeviceView extends MvpView {

    void showWatchFaces(List<WatchFace> result);

    void showPayCards(List<CardItemBean> payCardList);

    void refreshWatchFaces();
}
