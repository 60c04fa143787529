/*
 * Does the device-info screen's work: fetching a fresh device record and unbinding or revoking the
 * current device. The device is captured when the view attaches. unbindDevice checks the network,
 * shows loading, then subscribes to the device's unbind request. A successful reply either reports
 * code 0 or, for Wear OS models, waits on a watch-face query whose outcome becomes the result
 * passed to the view.
 */
package com.xiaomi.wearable.home.devices.common.device.info;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.KeyValueRecord;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable2.R;

import com.xiaomi.wearable.common.util.LogUtils2;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.wearos.ResultCallback;
import app.wearos.WearosDeviceModel;
import app.config.mvp.RxPresenter;
import app.config.mvp.SimpleRequestCallback;

public class DeviceInfoPresenter extends RxPresenter<DeviceInfoView> {
    /**
     * Set in onViewAttached; unbindDevice uses it, so it must be called after the view attaches.
     */
    private DeviceModel2 device;

    private void registerCallback(WearosDeviceModel wearosDeviceModel) {
        wearosDeviceModel.queryWatchFaces(new ResultCallback() {
            @Override
            public void onError(int i) {
                // The query's error code is passed on as the unbind result, so a nonzero code
                // makes the fragment show its alert dialog.
                getView().onUnbindResult(i);
            }

            @Override
            public void onSuccess(Object o) {
                getView().onUnbindResult(0);
            }
        });
    }

    @Override
    protected void onViewAttached() {
        device = DeviceManager.getInstance().getCurrentDevice();
    }

    public void loadDeviceRecord(DeviceModel2 deviceModel) {
        deviceModel.fetchDeviceInfo(new ResultCallback<KeyValueRecord>() {
            @Override
            public void onSuccess(KeyValueRecord result) {
                // The fetch is asynchronous, so the view may be gone by the time it returns.
                if (isViewUnavailable()) {
                    return;
                }
                getView().showDeviceRecord(result);
            }

            @Override
            public void onError(int error) {

            }
        });
    }

    public void unbindDevice(boolean revoke) {
        // Without a network only a toast appears: no loading indicator is shown and the view gets
        // no callback.
        if (!NetworkUtils.isNetworkAvailable(WearableApplication.getInstance())) {
            ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
            return;
        }
        DeviceInfoView view = getView();
        if (revoke) {
            view.showLoading(false);
        } else {
            view.showLoading(R.string.device_unbinding);
        }
        subscribeObserver(false, device.unbind(revoke),
                new SimpleRequestCallback<CommonResult<DeviceModel.BindOrUnbindRet>>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils2.logError("|DEVICE|subScribe unbindDevice error:" + DateUtils2
                                .getStackTraceString(e));
                        getView().onUnbindError(revoke);
                    }

                    @Override
                    public void onNext(CommonResult<DeviceModel.BindOrUnbindRet> ret) {
                        boolean isSuccess =
                                (ret != null) && (ret.code == 0 || ret.code == -1);
                        // Revoking also needs the reply's own success flag.
                        if (revoke) isSuccess = isSuccess && ret.result.success;
                        if (isSuccess) {
                            if (device instanceof WearosDeviceModel) {
                                registerCallback((WearosDeviceModel) device);
                            } else {
                                getView().onUnbindResult(0);
                            }
                        } else {
                            LogUtils2.logError("|DEVICE|subScribe unbindDevice fail code=" + (
                                            (ret != null) ? ret.code : -100));
                            getView().onUnbindError(revoke);
                        }
                    }
                });
    }
}
