/*
 * Presenter for a boolean-data view that adds nothing to its base class.
 */
package com.xiaomi.wearable.home.devices.common.unlockdevice;

import app.config.mvp.BasePresenter;
import app.config.mvp.MvpView;

public final class UnlockDevicePresenter extends BasePresenter<MvpView<Boolean>> {
}
