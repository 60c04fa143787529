/*
 * Presenter for the wearable device page: it loads watch-face icons over HTTP, lists issued
 * payment cards for WearOS devices, and fetches the watch faces stored on the device, passing each
 * result to BleDeviceView. onInit() must run first, because every other method dereferences the
 * deviceModel it sets. A watch-face sync that ends in error or in success with the view available
 * posts a FaceReSycEvent on the default EventBus.
 */
package com.xiaomi.wearable.home.devices.ble.page;

import androidx.annotation.Nullable;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.home.devices.common.bean.CardItemBean;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceReSycEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.http.resp.face.FaceIconResp;
import com.xiaomi.wearable.http.resp.face.FaceParam;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import device.sync.DeviceDataSyncResultListener;
import device.base.DeviceModel2;
import app.config.mvp.RxPresenter;
import app.http.ResultObserver;
import app.http.HttpHelper;
import com.xiaomi.wearable.http.HttpCallback;
import com.xiaomi.wearable.common.util.LogUtils2;

public class BleDevicePresenter extends RxPresenter<BleDeviceView> {
    private BleDeviceModel deviceModel;


    @Override
    protected void onInit() {
        // Takes whatever device DeviceManager currently reports; the cast requires it to be a
        // BleDeviceModel.
        deviceModel = (BleDeviceModel) DeviceManager.getInstance().getCurrentDevice();
    }

    /**
     * FaceUtil is updated before the view check, so the shared face data changes even when no view
     * is attached. A failed request arrives here as null.
     */
    private void handleFaceIcons(FaceIconResp response) {
        FaceUtil.updateFromResponse(response);
        if (isViewUnavailable()) {
            return;
        }
        getView().refreshWatchFaces();
    }

    public void loadFaceIcons(List<WatchFace> watchFaces) {
        // The request parameters combine the given faces with the device's model. The subscription
        // is registered through addDisposable.
        addDisposable(
                HttpHelper
                        .getFaceIcons(FaceParam.generateParam(watchFaces, deviceModel.getModel()))
                        .compose(RxClickHelper.applySchedulers())
                        .subscribeWith(new HttpCallback<FaceIconResp>() {
                            @Override
                            public void onFailure(int code, String message) {
                                // Failure is routed through the same path with null, so the view
                                // is still asked to refresh.
                                handleFaceIcons(null);
                            }

                            @Override
                            public void onSuccess(FaceIconResp response) {
                                handleFaceIcons(response);
                            }
                        })
        );
    }

    public void refreshPayCards() {
        // Returns before touching the view for any device that is not WearOS.
        if (!deviceModel.isWearOs()) {
            return;
        }
        getView().showLoading();
        LogUtils2.logInfo("show pay card on wearos page resume");
        execute(false, TsmManager.getInstance().getAllIssuedCards(), new ResultObserver<List<CardItem>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getView().showPayCards(null);
                NfcLogger.error("getAllIssuedCards ", throwable);
            }

            @Override
            public void onSuccess(List<CardItem> cardItems) {
                // A null card list from TsmManager becomes an empty list. The view therefore gets
                // null only from onError and a list, possibly empty, on success.
                List<CardItemBean> list = new ArrayList<>();
                if (cardItems != null) {
                    for (CardItem cardItem : cardItems) {
                        list.add(CardItemBean.fromNfcCard(cardItem));
                    }
                }
                NfcLogger.info("getAllIssuedCards size = " + list.size());
                getView().showPayCards(list);
            }
        });
    }

    public void syncWatchFaces() {
        // The start and finish callbacks are left empty; only the error and success outcomes act.
        deviceModel.fetchWatchFaces(new DeviceDataSyncResultListener() {
            @Override
            public void onSyncStarted(DeviceModel2 deviceModel) {
            }

            @Override
            public void onSyncFinished(DeviceModel2 deviceModel, boolean isSuccess) {
            }

            @Override
            public void onSyncError(DeviceModel2 deviceModel, int resultCode) {
                // No view access happens on error; only the resync event is posted.
                org.greenrobot.eventbus.EventBus.getDefault().post(new FaceReSycEvent());
            }

            @Override
            public void onSyncSuccess(DeviceModel2 deviceModel, int errCode, @Nullable Object result) {
                // Returning here also skips the FaceReSycEvent, so no event is posted on success
                // while the view is unavailable.
                if (isViewUnavailable()) {
                    return;
                }
                if (result != null) {
                    // The sync result is cast unchecked to a watch-face list. A null result leaves
                    // the displayed faces unchanged but still posts the event.
                    getView().showWatchFaces((List<WatchFace>) result);
                }

                org.greenrobot.eventbus.EventBus.getDefault().post(new FaceReSycEvent());
            }
        });
    }
}
