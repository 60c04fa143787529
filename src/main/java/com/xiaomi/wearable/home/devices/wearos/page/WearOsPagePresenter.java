/*
 * Drives the Wear OS watch page by loading three things into the view: face icons over HTTP, the
 * watch's faces from the device, and the issued pay cards from TsmManager. onInit reads the
 * current device once, and both face loaders use it, so onInit must run before them. Every result
 * reaches the view only while isViewUnavailable() is false. A failure reaches the view as null,
 * not as an empty list.
 */
package com.xiaomi.wearable.home.devices.wearos.page;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.home.devices.common.bean.CardItemBean;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.http.HttpCallback;
import com.xiaomi.wearable.http.resp.face.FaceIconResp;
import com.xiaomi.wearable.http.resp.face.FaceParam;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import app.config.mvp.RxPresenter;
import app.http.HttpHelper;
import app.http.ResultObserver;
import app.wearos.WearosDeviceModel;
import device.base.DeviceModel2;
import device.sync.DeviceDataSyncResultListener;

/**
 * Presenter of the Wear OS watch page: the watch's faces and their icons, and the pay cards. The
 * current device must be a WearosDeviceModel.
 */
public class WearOsPagePresenter extends RxPresenter<WearOsPageView> {
    /**
     * Set only in onInit. It stays null before that, so loadFaceIcons or loadWatchFaces called
     * earlier would throw a NullPointerException on device.
     */
    private WearosDeviceModel device;

    @Override
    protected void onInit() {
        // The cast throws ClassCastException if the current device is of another kind, so this
        // presenter only fits a page opened for a Wear OS watch.
        device = (WearosDeviceModel) DeviceManager.getInstance().getCurrentDevice();
    }

    public WearosDeviceModel getDevice() {
        return device;
    }

    /**
     * FaceUtil takes the icons (none on failure) before the view is told.
     */
    public void loadFaceIcons(List<WatchFace> watchFaces) {
        // The request is built from the faces and the device model. addDisposable ties the
        // subscription to the presenter, and applySchedulers sets the threads the request and its
        // callback run on.
        addDisposable(HttpHelper.getFaceIcons(FaceParam.generateParam(watchFaces, device.getModel()))
                .compose(RxClickHelper.applySchedulers())
                .subscribeWith(new HttpCallback<FaceIconResp>() {
                    @Override
                    public void onSuccess(FaceIconResp response) {
                        onFaceIcons(response);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failure still goes through onFaceIcons with null, so FaceUtil is updated
                        // and the view still gets the top faces, only without fresh icons.
                        onFaceIcons(null);
                    }
                }));
    }

    private void onFaceIcons(FaceIconResp response) {
        // FaceUtil is updated before the view check, so its shared state changes even when no view
        // is attached.
        FaceUtil.updateFromResponse(response);
        if (!isViewUnavailable()) {
            getView().showWatchFaces(FaceUtil.getTopFaces());
        }
    }

    public void loadWatchFaces() {
        device.fetchWatchFaces(new DeviceDataSyncResultListener() {
            @Override
            public void onSyncSuccess(DeviceModel2 deviceModel, int type, Object faces) {
                if (!isViewUnavailable()) {
                    // This is an unchecked cast: the sync listener hands over an Object, and here
                    // it is taken to be a List of WatchFace.
                    getView().refreshWatchFaces((List<WatchFace>) faces);
                }
            }

            @Override
            public void onSyncError(DeviceModel2 deviceModel, int type) {
                if (!isViewUnavailable()) {
                    // Null tells the view the fetch failed, as opposed to a watch that has no
                    // faces.
                    getView().refreshWatchFaces(null);
                }
            }
        });
    }

    public void loadCards() {
        // There is no view check before showLoading, so loadCards must only be called while a view
        // is attached.
        getView().showLoading();
        execute(false, TsmManager.getInstance().getAllIssuedCards(), new ResultObserver<List<CardItem>>() {
            @Override
            public void onSuccess(List<CardItem> cardItems) {
                List<CardItemBean> list = new ArrayList<>();
                // A null result becomes an empty list. So on success the view always gets a list,
                // possibly empty, and it gets null only from onFailure.
                if (cardItems != null) {
                    for (CardItem cardItem : cardItems) {
                        list.add(CardItemBean.fromNfcCard(cardItem));
                    }
                }
                if (!isViewUnavailable()) {
                    getView().showPayCards(list);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (!isViewUnavailable()) {
                    getView().showPayCards(null);
                }
            }
        });
    }
}
