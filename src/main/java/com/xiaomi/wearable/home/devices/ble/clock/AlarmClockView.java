/*
 * Contract for the alarm list screen: it shows fetched alarms, redraws switches after a failed
 * toggle, and receives batch-delete results, which are null when deletion fails.
 */
package com.xiaomi.wearable.home.devices.ble.clock;

import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;

import java.util.List;

import app.config.mvp.MvpView;

public interface AlarmClockView<T> extends MvpView<T> {

  void showAlarmItems(List<AlarmSettingItem> items);

  void resetSwitches();

  void onBatchDeleteResult(List<AlarmSettingItem> items);
}
