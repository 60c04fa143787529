/*
 * Presenter for the alarm edit screen. It sends one new or changed alarm to the device that was
 * current when the presenter was built. If there is no device or it is not connected, it shows a
 * toast and stops. Otherwise it shows loading and calls the device. A true result posts an
 * EditAlarmClockEvent and closes the view. An error or a false result shows a failure toast chosen
 * by the enable flag.
 */
package com.xiaomi.wearable.home.devices.ble.clock.presenter;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;
import com.xiaomi.wearable.common.event.EditAlarmClockEvent;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable2.R;

import org.greenrobot.eventbus.EventBus;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.wearos.ResultCallback;
import app.config.mvp.BasePresenter;
import app.config.mvp.MvpView;

public class AlarmEditPresenter extends BasePresenter<MvpView> {
  private static final String TAG = "AlarmPresenter";
  private DeviceModel2 deviceManager;

  public AlarmEditPresenter() {
    // The device is read only once, so a later device switch is not seen by this presenter.
    this.deviceManager = DeviceManager.getInstance().getCurrentDevice();
  }

  @Override protected void onDestroy() {

  }

  public void addOrUpdateAlarm(final AlarmSettingItem alarmItem, final boolean enable) {
    if (deviceManager == null || !deviceManager.isConnected()) {
      ToastUtil.showShortResource(R.string.device_current_not_connected);
      return;
    }

    if (getView() != null) {
      getView().showLoading();
    }

    deviceManager.addOrUpdateAlarm(alarmItem, enable, new ResultCallback<Boolean>() {
      @Override public void onError(int code) {
        // A callback that arrives after the view is gone does nothing.
        if (isViewUnavailable()) return;

        getView().cancelLoading();
        LogUtils2.logInfo(TAG, "addOrUpdateAlarmData: code = " + code);
        // enable true shows the add-failed text, and false shows the update-failed text.
        ToastUtil.showShortResource(enable ? R.string.common_add_failed : R.string.alarm_update_failed);
      }

      @Override public void onSuccess(Boolean result) {
        if (isViewUnavailable()) return;

        getView().cancelLoading();
        if (result) {
          // The event is posted before goBack, carrying the same enable flag and item that were
          // sent to the device.
          EventBus.getDefault().post(new EditAlarmClockEvent(enable, alarmItem));
          getView().goBack();
        } else {
          LogUtils2.logInfo(TAG, "addOrUpdateAlarmData: failure");
          ToastUtil.showShortResource(enable ? R.string.common_add_failed : R.string.alarm_update_failed);
        }
      }
    });
  }
}
