/*
 * Presenter for the alarm list screen. It loads, deletes and toggles alarms on the device that was
 * current at construction. loadAlarms fetches the alarm setting, passes its items to the view and
 * stores the device's maximum alarm count. deleteAlarms reports the deleted list through
 * onBatchDeleteResult, or null on any failure. updateAlarmEnable changes the item before calling
 * the device and undoes the change on an error or a false result. Every callback does nothing once
 * the view is unavailable.
 */
package com.xiaomi.wearable.home.devices.ble.clock.presenter;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSetting;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;
import com.xiaomi.wearable.home.devices.ble.clock.AlarmClockView;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.wearos.ResultCallback;
import app.config.mvp.BasePresenter;

public class AlarmListPresenter extends BasePresenter<AlarmClockView> {

  /**
   * Used when no fetch has set a maximum yet, or when the device reported 0.
   */
  private static final int DEFAULT_MAX_CLOCKS = 10;

  private DeviceModel2 deviceManager;
  /**
   * Stays 0 until a fetch succeeds with a non-null setting.
   */
  private int maxClocks;

  public AlarmListPresenter() {
    this.deviceManager = DeviceManager.getInstance().getCurrentDevice();
  }

  @Override protected void onDestroy() {

  }

  public void deleteAlarms(final List<AlarmSettingItem> alarms) {
    // With no device this returns without a message. A disconnected device gets a toast instead.
    if (deviceManager == null) return;
    if (!deviceManager.isConnected()) {
      ToastUtil.showShortResource(R.string.common_hint_device_unconnect);
      return;
    }
    if (getView() != null) {
      getView().showLoading();
    }
    deviceManager.deleteAlarms(alarms, new ResultCallback<Boolean>() {
      @Override public void onError(int code) {
        if (isViewUnavailable()) return;

        getView().cancelLoading();
        getView().onBatchDeleteResult(null);
      }

      @Override public void onSuccess(Boolean result) {
        if (isViewUnavailable()) return;

        getView().cancelLoading();
        // A true result hands back the same list that was requested. A false result is reported
        // the same way as an error.
        getView().onBatchDeleteResult(result ? alarms : null);
      }
    });
  }

  /**
   * Re-enabling also asks the item to recompute its next alarm time. Disabling only clears the
   * flag.
   */
  private void applyEnableState(AlarmSettingItem item, boolean enable) {
    if (enable) {
      item.setEnable(true);
      item.setNextAlarmTimeIfReOpen();
    } else {
      item.setEnable(false);
    }
  }

  public void updateAlarmEnable(final boolean enable, final AlarmSettingItem item) {
    if (deviceManager == null) return;
    if (!deviceManager.isConnected()) {
      ToastUtil.showShortResource(R.string.common_hint_device_unconnect);
      // resetSwitches lets the view redraw the switches from the items, which have not been
      // changed at this point.
      getView().resetSwitches();
      return;
    }
    if (getView() != null) {
      getView().showLoading();
    }

    // The item changes before the request is sent. For example, enable true sets the flag and
    // recomputes the next time, and a later error or false result calls applyEnableState(item,
    // false) to undo it.
    applyEnableState(item, enable);
    deviceManager.updateAlarmItem(item, enable, new ResultCallback<Boolean>() {
      @Override public void onError(int code) {
        if (isViewUnavailable()) return;

        getView().cancelLoading();
        applyEnableState(item, !enable);
        getView().resetSwitches();
        ToastUtil.showShortResource(R.string.common_hint_request_failed);
      }

      @Override public void onSuccess(Boolean result) {
        if (isViewUnavailable()) return;

        getView().cancelLoading();
        // A true result keeps the change that was already applied, so nothing more is done.
        if (!result) {
          applyEnableState(item, !enable);
          getView().resetSwitches();
          ToastUtil.showShortResource(R.string.common_hint_request_failed);
        }
      }
    });
  }

  public void loadAlarms() {
    if (getView() != null) {
      getView().showLoading();
    }
    if (deviceManager == null) {
      ToastUtil.showShortResource(R.string.common_hint_device_removed);
      // goBack follows the toast, so the screen closes while the loading shown above is still
      // active.
      getView().goBack();
      return;
    }
    deviceManager.fetchAlarm(new ResultCallback<AlarmSetting>() {
      @Override public void onError(int code) {
        if (isViewUnavailable()) return;

        getView().cancelLoading();
        ToastUtil.showShortResource(R.string.common_hint_request_failed);
      }

      @Override public void onSuccess(AlarmSetting result) {
        if (isViewUnavailable()) return;

        getView().cancelLoading();
        if (result != null) {
          getView().showAlarmItems(result.getAlarmItems());
          // Set only when the fetch returns a setting, so a failed or empty fetch keeps the
          // previous value.
          maxClocks = result.getSupportMaxClocks();
        }
      }
    });
  }

  public int getMaxClocks() {
    // For example, a device reporting 5 gives 5. Before any fetch, or after the device reports 0,
    // the result is 10.
    return maxClocks == 0 ? DEFAULT_MAX_CLOCKS : maxClocks;
  }
}
