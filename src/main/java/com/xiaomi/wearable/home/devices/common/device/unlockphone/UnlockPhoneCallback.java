package com.xiaomi.wearable.home.devices.common.device.unlockphone;

import platform.wear.app.base.mvp.ui.MvpView;

/**
 * Callback for unlock-phone screens; the value passed on an item change is chosen by the caller.
 */
public interface UnlockPhoneCallback extends MvpView<Boolean> {
    void onUnlockItemChanged(int value);
}
