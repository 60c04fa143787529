/*
 * Loads incoming-call notification settings from the current NormezoWearDevice and sends edits
 * back to it. onCreate keeps the current device only if it is a NormezoWearDevice and otherwise
 * finishes the page. loadInCallSettings asks the device through a ResultCallback, and
 * getDescription supplies the device id. When the device reports an error or returns null, inCall
 * is replaced by a default with every switch off. onNotifySettingChanged queues the current inCall
 * as a pending "incall" setting in DeviceSettingManager.
 */
package com.xiaomi.wearable.home.devices.ble.notify;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.bluetooth.connect.DeviceManager;
import app.wearos.ResultCallback;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;

import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.InCall;
import com.xiaomi.wearable.common.util.LogUtils2;

/**
 * 华米设备的来电通知
 */
public class NormeZoCallNotifyFragment extends BaseCallNotifyFragment {
    protected NormezoWearDevice normeZoModel;

    /**
     * Builds the fallback settings for when the device gives none: a new InCall with all three
     * switches off and a notify time of 259, replacing whatever inCall held.
     */
    private void showDndPermissionDialog() {
        inCall = new InCall();
        inCall.setIncallNotifyEnabled(false);
        inCall.setIncallContactNotifyEnabled(false);
        inCall.setIncallNameDisplayEnabled(false);
        inCall.setInComingCallNotifyTime(259);
    }

    @Override
    protected void onNotifySettingChanged() {
        LogUtils2.logInfo("BaseCallNotifyFragment", "updateInCallConfig configStr=" + inCall);
        // Queues the setting under the key "incall" for this device id rather than storing it in
        // BlePrefs.
        DeviceSettingManager.getInstance().saveSettingPending(getDescription(), "incall", inCall);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice instanceof NormezoWearDevice) {
            this.normeZoModel = (NormezoWearDevice) currentDevice;
        }
        // Tests the result of the cast, so any current device that is not a NormezoWearDevice closes
        // the page.
        if (normeZoModel == null) {
            finish();
        }
    }

    @Override
    protected String getDescription() {
        // Assumes normeZoModel is set; onCreate finishes the page when it is not.
        return normeZoModel.getDid();
    }

    @Override
    protected void loadInCallSettings() {
        // Every callback path, whether an error, a null result or a real result, ends by calling
        // onDataLoaded once, so the page is told the data is ready even when it falls back to
        // defaults.
        normeZoModel.getInCall(new ResultCallback<InCall>() {
            @Override
            public void onError(int errorCode) {
                LogUtils2.logInfo("BaseCallNotifyFragment", "getNormeZoInCall onError errorCode=" + errorCode);
                showDndPermissionDialog();
                onDataLoaded();
            }

            @Override
            public void onSuccess(InCall result) {
                String msg;
                if (result != null) {
                    inCall = result;
                    msg = "getNormeZoInCall onResult=" + result;
                } else {
                    showDndPermissionDialog();
                    msg = "getNormeZoInCall result is null and initCall=" + inCall;
                }
                LogUtils2.logInfo("BaseCallNotifyFragment", msg);
                onDataLoaded();
            }
        });
    }
}
