/*
 * Reads and writes the watch's wearing-hand setting and publishes each outcome through LiveData
 * that a screen observes. handState carries the hand read from the device. handSetResult carries
 * the hand that was just saved, or null.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.wearable.app.setting.settingitem.WearHand;
import com.xiaomi.wearable.common.base.ui.BaseViewModel;

import app.wearos.ResultCallback;
import normezo.device.sync.NormezoWearDevice;

public class WearHandViewModel extends BaseViewModel {
    MutableLiveData<WearHand> handState = new MutableLiveData<>();

    MutableLiveData<WearHand> handSetResult = new MutableLiveData<>();

    public void loadHand(NormezoWearDevice device) {
        device.getWearHand(new ResultCallback<WearHand>() {
            @Override
            public void onError(int errCode) {
                // A failed read still posts a value, defaulting to the left hand, so observers of
                // handState always receive a hand to display.
                WearHand hand = new WearHand();
                hand.setWay(WearHand.Way.LEFT_HAND);
                handState.setValue(hand);
            }

            @Override
            public void onSuccess(WearHand wearHand) {
                handState.setValue(wearHand);
            }
        });
    }

    public void saveHand(NormezoWearDevice device, WearHand wearHand) {
        device.syncWearHandToDevice(wearHand, new ResultCallback<Boolean>() {

            @Override
            public void onError(int errCode) {
                handSetResult.setValue(null);
            }

            @Override
            public void onSuccess(Boolean result) {
                // The saved hand is posted only when the device reports true; both a false result
                // and an error post null, so null on handSetResult means the save failed.
                handSetResult.setValue(result ? wearHand : null);
            }
        });
    }
}
