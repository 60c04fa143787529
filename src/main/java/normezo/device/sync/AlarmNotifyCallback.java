/*
 * When MiBleDeviceManager initialises, this writes the owner's alert_alarm_enabled setting, but
 * only if it differs from the notify item's flag, and then closes the manager. Exceptions from the
 * read or write are printed, not rethrown, so close still runs.
 */
package normezo.device.sync;

import com.xiaomi.wearable.app.setting.settingitem.AlarmNotifyEnabled;

import miui.bluetooth.ble.MiBleDeviceManager;

class AlarmNotifyCallback implements MiBleDeviceManager.MiBleDeviceManagerListener {

  final NormezoWearDevice owner;
  final AlarmNotifyEnabled notifyItem;

  AlarmNotifyCallback(NormezoWearDevice owner, AlarmNotifyEnabled item) {
    this.owner = owner;
    notifyItem = item;
  }

  @Override
  public void onInit(MiBleDeviceManager manager) {
    try {
      if (manager.getSettingsBoolean(owner.getMac(), "alert_alarm_enabled") != notifyItem.isEnable()) {
        manager.setSettingsBoolean(owner.getMac(), "alert_alarm_enabled", notifyItem.isEnable());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    manager.close();
  }

  @Override
  public void onDestroy() {
  }
}
