package com.xiaomi.wearable.home.devices.wearos.page;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.home.devices.common.bean.CardItemBean;

import java.util.List;

import app.config.mvp.MvpView;

/**
 * View contract of the Wear OS watch page, driven by WearOsPagePresenter.
 */
public interface WearOsPageView extends MvpView {

    /**
     * The face icons were loaded; the page shows the top faces FaceUtil holds.
     */
    void showWatchFaces(List<WatchFace> watchFaces);

    /**
     * Null when the cards could not be loaded.
     */
    void showPayCards(List<CardItemBean> cards);

    /**
     * The faces installed on the watch, null when the watch did not answer.
     */
    void refreshWatchFaces(List<WatchFace> watchFaces);
}
