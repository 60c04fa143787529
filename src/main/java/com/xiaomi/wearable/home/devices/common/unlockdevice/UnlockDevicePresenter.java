package com.xiaomi.wearable.home.devices.common.unlockdevice;

import platform.wear.app.base.mvp.ui.BasePresenter;
import platform.wear.app.base.mvp.ui.MvpView;

/**
 * Presenter with no behaviour beyond BasePresenter.
 */
public final class UnlockDevicePresenter extends BasePresenter<MvpView<Boolean>> {
}
