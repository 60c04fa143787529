/*
 * MVP view contract whose data type is Boolean; it adds no methods of its own.
 */
package com.xiaomi.wearable.home.devices.normezo.alarmnotify;

import app.config.mvp.MvpView;

public interface AlarmNotifyCallback extends MvpView<Boolean> {

}
