package normezo.device.sync;

import com.xiaomi.wearable.app.setting.settingitem.AlarmNotifyEnabled;

import miui.bluetooth.ble.MiBleDeviceManager;

class AlarmNotifyCallback implements MiBleDeviceManager.MiBleDeviceManagerListener {

  final NormezoWearDevice owner;
  final AlarmNotifyEnabled notifyItem;

  AlarmNotifyCallback(NormezoWearDevice d, AlarmNotifyEnabled item) {
    owner = d;
    notifyItem = item;
  }

  /**
   * The three-argument call runs only when the two-argument result differs from notifyItem. The
   * no-argument call runs even after an exception.
   */
  @Override
  public void onInit(MiBleDeviceManager gatt) {
    try {
      if (gatt.getSettingsBoolean(owner.getMac(), "alert_alarm_enabled") != notifyItem.isEnable()) {
        gatt.setSettingsBoolean(owner.getMac(), "alert_alarm_enabled", notifyItem.isEnable());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    gatt.close();
  }

  @Override
  public void onDestroy() {
  }
}
