/*
 * Reads and writes the current BLE device's heart-rate monitor settings for the detection page,
 * keeping the last values the device confirmed in monitorInfo. saveInfo and loadInfo both need a
 * connected device. When it is not connected, saving re-renders the kept values and loading leaves
 * the page. Callbacks return early once the view is gone.
 */
package com.xiaomi.wearable.home.devices.ble.heart;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable2.R;

import app.wearos.ResultCallback;
import app.bluetooth.connect.DeviceManager;
import app.config.mvp.RxPresenter;
import app.config.mvp.MvpView;

public class HeartRatePresenter extends RxPresenter<MvpView> {
    private BleDeviceModel deviceModel;
    /**
     * Null until a load succeeds; replaced only when a load or a save succeeds, so it holds the
     * last confirmed settings.
     */
    public HeartMonitorInfo monitorInfo;
    @Override
    protected void onInit() {
        // The current device is cast to BleDeviceModel here; every other method uses this field.
        deviceModel = (BleDeviceModel) DeviceManager.getInstance().getCurrentDevice();
    }

    public void saveInfo(final HeartMonitorInfo info) {
        if (!deviceModel.isDeviceConnected()) {
            ToastUtil.showShortResource(R.string.device_status_not_connected);
            // Re-rendering the unchanged monitorInfo undoes any value the page already showed for
            // the rejected change.
            getView().renderData(monitorInfo);
            return;
        }

        getView().showLoading(false,R.string.common_waiting);
        deviceModel.setHeartMonitorInfo(info, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if(isViewUnavailable()){
                    return;
                }
                getView().cancelLoading();
                monitorInfo = info;
                getView().renderData(monitorInfo);
            }

            @Override
            public void onError(int errCode) {
                if(isViewUnavailable()){
                    return;
                }
                getView().cancelLoading();
                ToastUtil.showShortResource(R.string.common_set_error);
                getView().renderData(monitorInfo);
            }
        });
    }

    public void loadInfo() {
        if(checkConnected()){
            return;
        }

        getView().showLoading(false,R.string.common_waiting);
        deviceModel.getHeartMonitorInfo(new ResultCallback<HeartMonitorInfo>() {
            @Override
            public void onSuccess(HeartMonitorInfo info) {
                if (isViewUnavailable()) return;
                // The connection is checked again because it may drop while the read is pending.
                if (checkConnected()) return;
                getView().cancelLoading();
                monitorInfo = info;
                getView().renderData(monitorInfo);
            }

            @Override
            public void onError(int errCode) {
                if (isViewUnavailable()) return;
                if (checkConnected()) return;
                getView().cancelLoading();
                ToastUtil.showShortResource(R.string.detection_rate_monitor_read_failure);
                // A failed read leaves no settings to show, so the page is closed.
                getView().goBack();
            }
        });
    }

    // Returns true and leaves the page when the device is not connected
    private boolean checkConnected(){
        if(!deviceModel.isDeviceConnected()){
            ToastUtil.showShortResource(R.string.device_status_not_connected);
            getView().goBack();
            return true;
        }
        return false;
    }
}
