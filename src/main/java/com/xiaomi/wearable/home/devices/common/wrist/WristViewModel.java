/*
 * Links WristScreenFragment to the device. fetchWristInfo and saveWristInfo start asynchronous
 * calls on DeviceModel2 and publish each outcome to a LiveData the fragment observes. Because
 * setValue is used, the callbacks must arrive on the main thread.
 */
package com.xiaomi.wearable.home.devices.common.wrist;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.wearable.app.setting.settingitem.LiftWristBrightView;
import com.xiaomi.wearable.common.base.ui.BaseViewModel;
import com.xiaomi.wearable.common.util.LogUtils2;

import device.base.DeviceModel2;
import app.wearos.ResultCallback;

public class WristViewModel extends BaseViewModel {
    private static final String TAG = "WristViewModel";

    /**
     * Each callback posts either an error-code result or a fetched view, never both.
     */
    MutableLiveData<WristResult> wristResult = new MutableLiveData<>();
    /**
     * Holds 0 on success, otherwise the device's error code.
     */
    MutableLiveData<Integer> saveResult = new MutableLiveData<>();

    void fetchWristInfo(DeviceModel2 device) {
        device.getLiftWristBright(new ResultCallback<LiftWristBrightView>() {
            @Override
            public void onError(int errorCode) {
                wristResult.setValue(new WristResult(errorCode));
            }

            @Override
            public void onSuccess(LiftWristBrightView liftWristBrightView) {
                wristResult.setValue(new WristResult(liftWristBrightView));
            }
        });
    }

    void saveWristInfo(DeviceModel2 device, int pendingState, int pendingStartHour, int pendingStartMinute, int pendingEndHour, int pendingEndMinute) {
        LogUtils2.logDebug(TAG, "setWristScreenInfo: " + "startHour = "
                + pendingStartHour + "; startMin = " + pendingStartMinute +
                "; endHour = " + pendingEndHour +
                "; endMin = " + pendingEndMinute);

        // The mode index is sent as given; the fragment has already applied the one-hour minimum
        // to the times.
        device.setSleepSchedule(pendingState, pendingStartHour, pendingStartMinute,
                pendingEndHour, pendingEndMinute, new ResultCallback<Boolean>() {
                    @Override
                    public void onError(int errorCode) {
                        saveResult.setValue(errorCode);
                    }

                    @Override
                    public void onSuccess(Boolean enable) {
                        // A false result is routed through onError with code 255. The fragment
                        // shows it as a generic set error, since it is neither 0 nor 1.
                        if (!enable) {
                            onError(255);
                            return;
                        }
                        saveResult.setValue(0);
                    }
                });
    }
}
