/*
 * Loads the data behind the device home cards and hands each result to the attached BleDeviceView.
 * It does three things: fetches watch face icons over HTTP, reads the NFC cards already issued
 * through TsmManager, and asks the device to fetch its watch faces. All three read deviceInstance,
 * which onInit fills with the current device from DeviceManager, cast to NormezoWearDevice. Each
 * async result comes back through a callback, and some callbacks check isViewUnavailable before
 * touching the view.
 */
package com.xiaomi.wearable.home.devices.normezo.xiaoai;

import androidx.annotation.Nullable;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.home.devices.ble.page.BleDeviceView;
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

import com.xiaomi.wearable.common.util.LogUtils2;
import app.bluetooth.connect.DeviceManager;
import device.sync.DeviceDataSyncResultListener;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;
import app.config.mvp.RxPresenter;
import com.xiaomi.wearable.http.HttpCallback;
import app.http.ResultObserver;
import app.http.HttpHelper;


import org.greenrobot.eventbus.EventBus;

/**
 * Loads data for the Normezo device home cards: watch face icons, NFC pay cards and face sync.
 * deviceInstance is set in onInit and must not be used before it.
 */
public class HomeCardPresenter extends RxPresenter<BleDeviceView> {
    private NormezoWearDevice deviceInstance;

    /**
     * Both HTTP outcomes end here. FaceUtil is updated before the view check, so the shared face
     * data changes even when no view is attached; only the refresh is skipped.
     */
    private void onFaceIconsLoaded(FaceIconResp response) {
        FaceUtil.updateFromResponse(response);
        if (isViewUnavailable()) {
            return;
        }
        getView().refreshWatchFaces();
    }

    @Override
    protected void onInit() {
        this.deviceInstance = (NormezoWearDevice) DeviceManager.getInstance().getCurrentDevice();
    }

    public void loadWatchFaces(List<WatchFace> faceList) {
        // The request parameter combines the given face list with the current device's model. The
        // subscription is registered with the presenter through addDisposable.
        addDisposable(HttpHelper.getFaceIcons(FaceParam.generateParam(faceList, this.deviceInstance.getModel()))
                .compose(RxClickHelper.applySchedulers())
                .subscribeWith(new HttpCallback<FaceIconResp>() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // A failure goes down the success path with a null response, so the view
                        // is still asked to refresh its watch faces.
                        onFaceIconsLoaded((FaceIconResp) null);
                    }

                    @Override
                    public void onSuccess(FaceIconResp response) {
                        HomeCardPresenter.this.onFaceIconsLoaded(response);
                    }
                }));
    }

    public void loadPayCards() {
        // A device without NFC returns here with no loading state shown and no showPayCards call.
        if (!this.deviceInstance.hasNfc()) {
            return;
        }

        // Loading is shown before the request, and both callbacks below end by calling
        // showPayCards.
        this.getView().showLoading();
        LogUtils2.logInfo("show pay card on wearos page resume");
        this.execute(false, TsmManager.getInstance().getAllIssuedCards(), new ResultObserver<List<CardItem>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the view gets null rather than an empty list; on success it always gets
                // a list, possibly empty.
                HomeCardPresenter.this.getView().showPayCards((List) null);
                NfcLogger.error("getAllIssuedCards ", e);
            }

            @Override
            public void onSuccess(List<CardItem> bankCards) {
                // A null card list becomes an empty list: the logged size is 0 and an empty list
                // is shown.
                List beans = new ArrayList<>();
                if (bankCards != null) {
                    for (CardItem card : bankCards) {
                        beans.add(CardItemBean.fromNfcCard(card));
                    }
                }

                NfcLogger.info("getAllIssuedCards size = " + beans.size());
                HomeCardPresenter.this.getView().showPayCards(beans);
            }
        });
    }

    public void registerSyncListener() {
        // Starts a watch-face fetch on the device; the listener receives its outcome.
        this.deviceInstance.fetchWatchFaces(new DeviceDataSyncResultListener() {
            @Override
            public void onSyncSuccess(DeviceModel2 model, int dataType, @Nullable Object data) {
                // The return skips the FaceReSycEvent post as well as the view update, so a
                // success with no view sends no event.
                if (HomeCardPresenter.this.isViewUnavailable()) {
                    return;
                }

                // The payload is passed to the view as a raw List without a type check; a null
                // payload shows nothing but still posts the event.
                if (data != null) {
                    HomeCardPresenter.this.getView().showWatchFaces((List) data);
                }
                // FaceReSycEvent is posted after a success with a view and after every error;
                // start and finish callbacks do nothing.
                EventBus.getDefault().post(new FaceReSycEvent());
            }

            @Override
            public void onSyncStarted(DeviceModel2 deviceModel) {
            }

            @Override
            public void onSyncFinished(DeviceModel2 deviceModel, boolean isSuccess) {
            }

            @Override
            public void onSyncError(DeviceModel2 model, int dataType) {
                EventBus.getDefault().post(new FaceReSycEvent());
            }
        });
    }
}
