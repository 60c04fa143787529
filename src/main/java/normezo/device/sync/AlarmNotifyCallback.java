package normezo.device.sync;

import com.xiaomi.wearable.app.setting.settingitem.AlarmNotifyEnabled;

import miui.bluetooth.ble.g;

class AlarmNotifyCallback implements g.d {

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
  public void a(g gatt) {
    try {
      if (gatt.a(owner.getMac(), "alert_alarm_enabled") != notifyItem.isEnable()) {
        gatt.a(owner.getMac(), "alert_alarm_enabled", notifyItem.isEnable());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    gatt.a();
  }

  @Override
  public void onDestroy() {
  }
}
