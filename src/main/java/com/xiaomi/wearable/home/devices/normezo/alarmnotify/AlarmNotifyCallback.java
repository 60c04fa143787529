package com.xiaomi.wearable.home.devices.normezo.alarmnotify;

import core.wear.main.component.base.mvp.MvpView;

/**
 * MVP view for the alarm notify screen; its data type is Boolean.
 */
public interface AlarmNotifyCallback extends MvpView<Boolean> {

}
