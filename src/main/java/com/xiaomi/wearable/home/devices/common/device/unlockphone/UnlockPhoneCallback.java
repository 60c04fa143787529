/*
 * View contract for an unlock-phone screen: boolean data, item value and switch state.
 */
package com.xiaomi.wearable.home.devices.common.device.unlockphone;

import app.config.mvp.MvpView;

public interface UnlockPhoneCallback extends MvpView<Boolean> {
    void onUnlockItemChanged(int value);

    void setSwitchChecked(boolean checked);
}
